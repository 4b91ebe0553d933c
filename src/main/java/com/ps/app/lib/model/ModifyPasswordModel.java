package com.ps.app.lib.model;

import android.content.Context;

import java.util.Map;

import io.reactivex.rxjava3.core.Observer;

/**
 * Sends the verification code that a password change needs.
 */
public class ModifyPasswordModel extends ApiModel {

    public ModifyPasswordModel(Context context) {
        super(context);
    }

    public void sendCaptcha(Map<String, Object> map, Observer subscriber) {
        verifyTokenSubscribe(commonService.sendCaptcha(map), subscriber);
    }
}
