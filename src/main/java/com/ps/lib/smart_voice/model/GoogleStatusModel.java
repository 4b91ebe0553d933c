/*
 * Issues the Google enablement, authorize and linking requests, each wrapped by
 * verifyTokenSubscribe. The raw Observer receives Result<GoogleStatusBean>,
 * Result<GoogleAuthorizeBean> or Result<GoogleLinkingBean>.
 */
package com.ps.lib.smart_voice.model;

import android.content.Context;

import io.reactivex.rxjava3.core.Observer;

public class GoogleStatusModel extends SmartVoiceModel {

    public GoogleStatusModel(Context mContext) {
        super(mContext);
    }

    public void getGoogleStatus(Observer observer) {
        verifyTokenSubscribe(commonService.getGoogleStatus(), observer);
    }

    /**
     * This is a POST with a JSON content-type header and no body.
     */
    public void getGoogleAuthorize(Observer observer) {
        verifyTokenSubscribe(commonService.getGoogleAuthorize(), observer);
    }

    public void getGoogleLinking(Observer observer) {
        verifyTokenSubscribe(commonService.getGoogleLinking(), observer);
    }
}
