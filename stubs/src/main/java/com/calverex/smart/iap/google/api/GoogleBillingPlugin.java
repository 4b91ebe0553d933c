// Stand-in for the platform's Google Play billing client (com.calverex.smart.iap.google.api.GoogleBillingPlugin).
package com.calverex.smart.iap.google.api;

import android.app.Activity;

import com.calverex.smart.iap.google.api.bean.PaymentParams;
import com.calverex.smart.iap.google.api.bean.ProductType;

public interface GoogleBillingPlugin {
    boolean checkBillingReady(ProductType type);

    void launchPayment(Activity activity, PaymentParams params);

    void registerPurchaseUpdateListener(OnPurchaseChangedListener listener);

    void unregisterPurchaseUpdateListener(OnPurchaseChangedListener listener);

    void onDestroy();
}
