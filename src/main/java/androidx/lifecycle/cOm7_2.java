/*
 * Relays a Service's lifecycle to a native__2 helper built from the service itself: create, bind,
 * start and destroy each call the helper before the Service superclass runs, and গ returns the
 * helper's ۿ() result.
 */
package androidx.lifecycle;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class cOm7_2 extends Service implements cOm2_2 {
    private final native__2 ߝ = new native__2(this);

    @Override
    public IBinder onBind(Intent intent) {
        ߝ.Ⱥ();
        // Returns null, so binding to this service yields no interface unless a subclass overrides
        // onBind.
        return null;
    }

    @Override
    public void onCreate() {
        ߝ.ࢫ();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        ߝ.ༀ();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        ߝ.ක();
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // No helper call here: the platform's default onStartCommand calls onStart, which already
        // notifies the helper.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public cOM3_2 গ() {
        return ߝ.ۿ();
    }
}
