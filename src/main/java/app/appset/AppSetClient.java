/*
 * Client that fetches an app-set ID asynchronously as a Task. A single static API object, built
 * from ClientFactory and a client key, is handed to the superclass. getAppSetIdInfo queues an
 * AppSetInfoCall through the inherited ༀ method. That call sends the request through
 * AppSetServiceProxy, and TaskResultCallback completes the returned task.
 */
package app.appset;

import android.content.Context;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.zze;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.cOm2_2;
import com.google.android.gms.common.api.lpt1_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class AppSetClient extends lpt1_2 implements AppSetIdClient 
{
    /**
     * These three are static, so every instance shares one factory, one key and the API object
     * built from them.
     */
    private static final com.google.android.gms.common.api.coM1_2.final__2 CLIENT_KEY = new com.google.android.gms.common.api.coM1_2.final__2();
    private static final com.google.android.gms.common.api.coM1_2.coM1_3 FACTORY = new ClientFactory();
    private static final com.google.android.gms.common.api.coM1_2 API = new com.google.android.gms.common.api.coM1_2("AppSet.API", FACTORY, CLIENT_KEY);
    private final Context context;
    private final com.google.android.gms.common.lpt1_2 apiAvailability;
    AppSetClient(Context context, com.google.android.gms.common.lpt1_2 apiAvailability) 
    {
        super(context, API, com.google.android.gms.common.api.coM1_2.AUx_2.ۿ, lpt1_2.coM1_2.ࢫ);
        this.context = context;
        this.apiAvailability = apiAvailability;
    }

    @Override
    public final Task getAppSetIdInfo() 
    {
        // Only a zero result from the ǡ check on context goes on to the remote call; any other
        // result returns an already-failed task wrapping status code 17.
        if (apiAvailability.ǡ(context, 212800000) == 0) 
        {
            return ༀ(cOm2_2.ۿ().ༀ(zze.zza).Ⱥ(new AppSetInfoCall(this)).ࢫ(false).ක(27601).ۿ());
        }
        return Tasks.forException(new ApiException(new Status(17)));
    }
}
