/*
 * Factory that the API object uses to build the connected client. Each call returns a new
 * AppSetClientImpl wired to the given context, looper and callbacks.
 */
package app.appset;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.coM1_2;
import com.google.android.gms.common.api.internal.lpt3_2;
import com.google.android.gms.common.internal.AUx_2;

final class ClientFactory extends coM1_2.coM1_3 
{
    @Override
    public final coM1_2.cOm9_2 Ⱥ(Context context, Looper looper, AUx_2 browseCallback, Object options, com.google.android.gms.common.api.internal.AUx_2 connectionCallbacks, lpt3_2 failedListener) 
    {
        coM1_2.AUx_2.coM1_3 castOptions = (coM1_2.AUx_2.coM1_3)options;
        return new AppSetClientImpl(context, looper, browseCallback, connectionCallbacks, failedListener);
    }
}
