/*
 * Caller-side proxy that sends app-set ID requests over the service binder.
 */
package app.appset;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.appset.zza;

public final class AppSetServiceProxy extends ServiceProxyBase 
{
    AppSetServiceProxy(IBinder binder) 
    {
        super(binder, "com.google.android.gms.appset.internal.IAppSetService");
    }

    public final void requestAppSetId(zza request, AppSetIdCallback callback) throws RemoteException 
    {
        // The parcel holds the interface token, then the request, then the callback binder, and
        // goes out as transaction 1; exceptions recorded in the reply are rethrown here.
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, request);
        ParcelHelper.writeStrongInterface(parcel, callback);
        transactAndCheck(1, parcel);
    }
}
