/*
 * Callback that converts the service's result and uses it to complete the waiting Task.
 */
package app.appset;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.lPT2_2;
import com.google.android.gms.tasks.TaskCompletionSource;

final class TaskResultCallback extends AppSetIdCallbackStub 
{
    final TaskCompletionSource taskSource;
    TaskResultCallback(AppSetClient client, TaskCompletionSource taskSource) 
    {
        this.taskSource = taskSource;
    }

    @Override
    public final void onResult(Status status, zzc info) 
    {
        // A null zzc gives a null AppSetIdInfo; otherwise zzb and zza are passed to its
        // constructor in that order, and the result goes with the status and taskSource to
        // lPT2_2.ۿ.
        lPT2_2.ۿ(status, info != null ? new AppSetIdInfo(info.zzb(), info.zza()) : null, taskSource);
    }
}
