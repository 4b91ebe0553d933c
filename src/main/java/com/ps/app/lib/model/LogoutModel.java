/*
 * Asks the app cloud to cancel an account. The request is a map whose only entry is the username.
 */
package com.ps.app.lib.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observer;

/**
 * Account cancel model.
 */
public class LogoutModel extends ApiModel {

    public LogoutModel(Context context) {
        super(context);
    }

    public void accountCancel(String username, Observer subscriber) {
        // Capacity 1 fits the single username entry.
        Map<String, String> map = new HashMap<>(1);
        map.put("username", username);
        verifyTokenSubscribe(commonService.accountCancel(map), subscriber);
    }
}
