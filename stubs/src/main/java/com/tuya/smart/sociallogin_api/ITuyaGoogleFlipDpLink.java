// Stand-in for the old-name SDK Google deep-link answer callback (com.tuya.smart.sociallogin_api.ITuyaGoogleFlipDpLink).
package com.tuya.smart.sociallogin_api;

import com.tuya.smart.sociallogin_api.bean.GoogleDpLinkBean;

public interface ITuyaGoogleFlipDpLink {
    void onSuccess(GoogleDpLinkBean bean);

    void onFailure(String errorCode, String errorMsg);
}
