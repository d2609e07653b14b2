/*
 * Wraps a j0_2 instance and exposes its operations under descriptive method names; each instance
 * method forwards its arguments to one delegate call and returns that call's result unchanged.
 * Instances come from the public constructor or from create, which calls a static j0_2 factory and
 * then a method on what that factory returns. The wrapper holds no state of its own besides that
 * delegate.
 */
package app.analytics;

import events.EventListenerBase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.j0_2;

import java.util.List;
import java.util.Map;

public class AppMeasurementWrapper
{
    
    /**
     * Set once in the constructor and used by every instance method, so a null passed in surfaces
     * only when a method is first called.
     */
    private final j0_2 delegate;
    
    public AppMeasurementWrapper(j0_2 chalk)
    {
        delegate = chalk;
    }
    
    public static AppMeasurementWrapper create(Context context, String diff, String abc, String abcd, Bundle bundle)
    {
        return j0_2.ઽ(context, diff, abc, abcd, bundle).ط();
    }
    
    public void setDefaultParameters(Bundle diff)
    {
        delegate.ߝ(diff);
    }
    
    public String getAppInstanceId()
    {
        return delegate.Ⴭ();
    }
    
    public void logEvent(String diff, String abc, Bundle bundle)
    {
        delegate.ޓ(diff, abc, bundle);
    }
    
    public int getMaxUserProperties(String vcp)
    {
        return delegate.ۿ(vcp);
    }
    
    /**
     * Shares its delegate method with retrieveAppInstanceBundle; false here versus true there is
     * the only difference, and this variant discards the returned Bundle.
     */
    public void setConditionalUserProperty(Bundle diff)
    {
        delegate.ࢫ(diff, false);
    }
    
    public void logWithOrigin(String diff, String abc, Bundle bundle)
    {
        delegate.ы(diff, abc, bundle);
    }
    
    public void registerListener(AppEventListener diff)
    {
        delegate.ǝ(diff);
    }
    
    public void setCurrentScreen(Activity activity, String diff, String abc)
    {
        delegate.ϗ(activity, diff, abc);
    }
    
    public void setUserId(String vcp)
    {
        delegate.ၻ(vcp);
    }
    
    public String getGmpAppId()
    {
        return delegate.ڴ();
    }
    
    public void resetAnalyticsData(Bundle diff)
    {
        delegate.ဇ(diff);
    }
    
    public Map getUserProperties(String diff, String abc, boolean flag)
    {
        return delegate.ഭ(diff, abc, flag);
    }
    
    public Bundle retrieveAppInstanceBundle(Bundle diff)
    {
        return delegate.ࢫ(diff, true);
    }
    
    public void setSessionTimeout(String vcp)
    {
        delegate.ʉ(vcp);
    }
    
    public String getCurrentScreenName()
    {
        return delegate.֏();
    }
    
    public List getConditionalUserPropertiesByName(String diff, String abc)
    {
        return delegate.ǡ(diff, abc);
    }
    
    /**
     * Passes a fixed true as the fourth argument, which callers of this wrapper cannot change.
     */
    public void setUserProperty(String diff, String abc, Object obj)
    {
        delegate.ఫ(diff, abc, obj, true);
    }
    
    public String getAppName()
    {
        return delegate.ఔ();
    }
    
    public String getCurrentScreenClass()
    {
        return delegate.ݚ();
    }
    
    public long getCurrentTimeMillis()
    {
        return delegate.Ⱥ();
    }
    
    /**
     * Adds no members; it only lets the listener type taken by registerListener be named under
     * this class.
     */
    public interface AppEventListener extends EventListenerBase
    {
    }
}
