/*
 * Remote step run once for each getAppSetIdInfo request. It is given the connected client
 * implementation and the task's completion source. It sends a zza built from two nulls through
 * AppSetServiceProxy, with a TaskResultCallback that later completes that task.
 */
package app.appset;

import android.os.RemoteException;

import com.google.android.gms.appset.zza;
import com.google.android.gms.common.api.internal.lPt6_2;
import com.google.android.gms.common.internal.volatile__2;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class AppSetInfoCall implements lPt6_2 
{
    public final AppSetClient client;
    public AppSetInfoCall(AppSetClient client) 
    {
        this.client = client;
    }

    @Override
    public final void ۿ(Object object, Object result) 
    {
        try {
            AppSetClient appSetClient = this.client;
            // These casts assume the arguments are an AppSetClientImpl and a TaskCompletionSource;
            // any other type fails with ClassCastException.
            volatile__2 impl = (AppSetClientImpl)object;
            TaskCompletionSource taskSource = (TaskCompletionSource)result;
            ((AppSetServiceProxy)impl.getService()).requestAppSetId(new zza(null, null), new TaskResultCallback(appSetClient, taskSource));
        } catch (RemoteException e) {
            // ۿ declares no checked exceptions, so RemoteException is rethrown unchecked; the
            // throw keyword only satisfies Java's return rules, since sneakyThrow never returns.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception that the overridden method does not declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T 
    {
        // The cast to T is erased at runtime, so the original exception object is thrown as it is.
        throw (T) thrown;
    }
}
