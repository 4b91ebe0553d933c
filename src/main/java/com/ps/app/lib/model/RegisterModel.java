package com.ps.app.lib.model;

import android.content.Context;

import java.util.Map;

import io.reactivex.rxjava3.core.Observer;

/**
 * Sends the registration code to the account the user typed.
 */
public class RegisterModel extends ApiModel {

    public RegisterModel(Context context) {
        super(context);
    }

    public void sendCaptcha(Map<String, Object> map, Observer subscriber) {
        subscribeAsk(commonService.sendCaptcha(map), subscriber);
    }
}
