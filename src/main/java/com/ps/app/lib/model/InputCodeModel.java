package com.ps.app.lib.model;

import android.content.Context;

import java.util.Map;

import io.reactivex.rxjava3.core.Observer;

/**
 * Sends a verification code again and checks the one the user typed.
 */
public class InputCodeModel extends ApiModel {

    public InputCodeModel(Context context) {
        super(context);
    }

    public void sendCaptcha(Map<String, Object> map, Observer subscriber) {
        subscribeAsk(commonService.sendCaptcha(map), subscriber);
    }

    public void verifyCaptcha(Map<String, Object> map, Observer subscriber) {
        subscribeAsk(commonService.verifyCaptcha(map), subscriber);
    }
}
