package com.calverex.thingsmart.rn_share_api;

/**
 * The outcome of one share.
 */
public interface ShareCallback {
    void onSuccess();

    void onError(String type, String errorMsg);

    void onCancel();
}
