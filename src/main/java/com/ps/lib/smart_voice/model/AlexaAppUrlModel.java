/*
 * Sends the two getReturnAlexa requests, each with a URL the caller supplies, through subscribeAsk
 * rather than the verifyTokenSubscribe used by the sibling models. Under Retrofit's @Url, an
 * absolute URL replaces the base URL and a relative one resolves against it.
 */
package com.ps.lib.smart_voice.model;

import android.content.Context;

import com.ps.app.main.lib.api.ApiObserver;

public class AlexaAppUrlModel extends SmartVoiceModel {

    public AlexaAppUrlModel(Context mContext) {
        super(mContext);
    }

    /**
     * Region, username and uid are sent as query parameters, and Retrofit leaves out any that are
     * null.
     */
    public void getRetrofit(String url, String region, String username, String uid, ApiObserver observer) {
        subscribeAsk(commonService.getReturnAlexa(url, region, username, uid), observer);
    }

    public void getReturnAlexa(String url, ApiObserver observer) {
        subscribeAsk(commonService.getReturnAlexa(url), observer);
    }
}
