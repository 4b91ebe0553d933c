// Stand-in for the platform's billing outcome listener (com.calverex.smart.iap.google.api.OnPurchaseChangedListener).
package com.calverex.smart.iap.google.api;

public interface OnPurchaseChangedListener {
    void onBillingFailed(int errorCode, String errorMsg);

    void onPurchaseCanceled();

    void onPurchaseSucceeded(String orderId);

    void onSubsUpgradeSucceeded();
}
