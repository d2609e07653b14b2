package app.billing;

import com.android.billingclient.api.AUx_2;

public interface BillingClientListener {
    void onSetupFinished(AUx_2 result);
    void onServiceDisconnected();
}
