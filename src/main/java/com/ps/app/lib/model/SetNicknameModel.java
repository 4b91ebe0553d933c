/*
 * Sends a new nickname to the app cloud as a one-entry map under "nickname". This is the same
 * request PersonalDataModel.modifyNickname builds, also sent through verifyTokenSubscribe.
 */
package com.ps.app.lib.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observer;

/**
 * Nickname model.
 */
public class SetNicknameModel extends ApiModel {

    public SetNicknameModel(Context context) {
        super(context);
    }

    public void modifyNickname(String nickname, Observer subscriber) {
        Map<String, String> map = new HashMap<>(1);
        map.put("nickname", nickname);
        verifyTokenSubscribe(commonService.modifyNickname(map), subscriber);
    }
}
