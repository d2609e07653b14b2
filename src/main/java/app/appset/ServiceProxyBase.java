/*
 * Shared binder plumbing for service proxies. obtainParcel starts a request parcel with the
 * interface token, and transactAndCheck sends that parcel and then recycles both parcels.
 */
package app.appset;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceProxyBase implements IInterface 
{
    private final IBinder binder;
    private final String descriptor;

    protected ServiceProxyBase(IBinder binder, String descriptor) 
    {
        this.binder = binder;
        this.descriptor = "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    public final IBinder asBinder() 
    {
        return binder;
    }

    protected final Parcel obtainParcel() 
    {
        Parcel parcel = Parcel.obtain();
        // The token must come first so the receiving side can check the interface before it reads
        // arguments.
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    protected final void transactAndCheck(int id, Parcel parcel) throws RemoteException 
    {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes the call synchronous, so the reply is filled before readException
            // checks it for an exception raised by the service.
            binder.transact(1, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }
}
