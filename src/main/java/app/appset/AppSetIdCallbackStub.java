/*
 * Receiving side of the callback binder: it registers the callback interface descriptor and turns
 * incoming transactions into onResult calls.
 */
package app.appset;

import android.os.Parcel;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;

public abstract class AppSetIdCallbackStub extends BinderStub implements AppSetIdCallback 
{
    public AppSetIdCallbackStub() 
    {
        super("com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) 
    {
        // Any transaction code other than 1 is reported as not handled.
        if (code != 1) {
            return false;
        }
        // The Status is read before the zzc because both come from the same parcel in sequence.
        onResult((Status)ParcelHelper.readParcelable(data, Status.CREATOR), (zzc)ParcelHelper.readParcelable(data, zzc.CREATOR));
        return true;
    }
}
