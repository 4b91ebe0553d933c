// Stand-in for the platform's Google deep-link answer callback (com.calverex.smart.social.auth.manager.api.google.IThingGoogleFlipDpLink).
package com.calverex.smart.social.auth.manager.api.google;

import com.calverex.smart.social.auth.manager.api.bean.GoogleDpLinkBean;

public interface IThingGoogleFlipDpLink {
    void onSuccess(GoogleDpLinkBean bean);

    void onFailure(String errorCode, String errorMsg);
}
