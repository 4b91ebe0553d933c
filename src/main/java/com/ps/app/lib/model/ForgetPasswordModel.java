package com.ps.app.lib.model;

import android.content.Context;

import java.util.Map;

import io.reactivex.rxjava3.core.Observer;

/**
 * Sends the code that resetting a forgotten password needs.
 */
public class ForgetPasswordModel extends ApiModel {

    public ForgetPasswordModel(Context context) {
        super(context);
    }

    public void sendCaptcha(Map<String, Object> map, Observer subscriber) {
        subscribeAsk(commonService.sendCaptcha(map), subscriber);
    }
}
