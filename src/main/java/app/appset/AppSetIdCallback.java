/*
 * Binder interface through which the service delivers a Status and a zzc result.
 */
package app.appset;

import android.os.IInterface;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;

public interface AppSetIdCallback extends IInterface 
{
    void onResult(Status status, zzc result);
}
