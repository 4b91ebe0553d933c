package com.ps.app.lib.model;

import android.content.Context;

import java.util.Map;

import io.reactivex.rxjava3.core.Observer;

/**
 * Creates the account with its password, or sets a new password, with the checked code.
 */
public class SetPasswordModel extends ApiModel {

    public SetPasswordModel(Context context) {
        super(context);
    }

    public void register(Map<String, Object> map, Observer subscriber) {
        subscribeAsk(commonService.register(map), subscriber);
    }

    public void resetPassword(Map<String, Object> map, Observer subscriber) {
        subscribeAsk(commonService.resetPassword(map), subscriber);
    }
}
