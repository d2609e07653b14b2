package app.billing;

import com.android.billingclient.api.AUx_2;

public interface BillingResultCallback {
    void onResult(AUx_2 result);
}
