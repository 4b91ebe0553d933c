package com.calverex.thingsmart.rn_share_api;

/**
 * The answer to a share request: the share sheet opened, or why it could not.
 */
public interface ShareCallback {
    void onSuccess();

    void onError(String type, String errorMsg);
}
