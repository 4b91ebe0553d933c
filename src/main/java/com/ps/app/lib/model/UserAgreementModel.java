package com.ps.app.lib.model;

import android.content.Context;

import io.reactivex.rxjava3.core.Observer;

/**
 * Fetches an agreement text, or the brand page, from the app cloud.
 */
public class UserAgreementModel extends ApiModel {

    public UserAgreementModel(Context context) {
        super(context);
    }

    public void getAgreement(int type, Observer subscriber) {
        subscribeAsk(commonService.getAgreement(type), subscriber);
    }

    public void getAbout(Observer subscriber) {
        subscribeAsk(commonService.getAbout(), subscriber);
    }
}
