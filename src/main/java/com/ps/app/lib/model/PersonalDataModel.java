/*
 * Backs the profile screen with two kinds of call. App cloud requests go through commonService and
 * verifyTokenSubscribe and report to an RxJava observer. The platform avatar upload goes through
 * TuyaHomeSdk's user instance and reports to an IBooleanCallback. Each method builds its request
 * and returns at once, so results arrive only through the observer or the callback.
 */
package com.ps.app.lib.model;

import android.content.Context;

import com.ps.app.lib.bean.UserInfo;
import com.ps.app.main.lib.api.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IBooleanCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Profile model: user info, nickname, avatar (app cloud and platform user) and account cancel.
 */
public class PersonalDataModel extends ApiModel {

    public PersonalDataModel(Context context) {
        super(context);
    }

    public void getUserInfo(Observer subscriber) {
        Observable<Result<UserInfo>> observable = commonService.getUserInfo();
        verifyTokenSubscribe(observable, subscriber);
    }

    public void modifyNickname(String nickname, Observer subscriber) {
        Map<String, String> map = new HashMap<>(1);
        map.put("nickname", nickname);
        verifyTokenSubscribe(commonService.modifyNickname(map), subscriber);
    }

    public void uploadImage(String path, Observer subscriber) {
        File file = new File(path);
        RequestBody body = RequestBody.create(file, MediaType.parse("image/*"));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        RequestBody description = RequestBody.create("avatar", MediaType.parse("text/plain"));
        verifyTokenSubscribe(commonService.uploadFile(description, part), subscriber);
    }

    /**
     * Sends the same local file to the platform user's avatar. This is separate from uploadImage,
     * so updating both places takes both calls.
     */
    public void uploadTuYaImage(String path, IBooleanCallback callback) {
        TuyaHomeSdk.getUserInstance().uploadUserAvatar(new File(path), callback);
    }

    public void accountCancel(String username, Observer subscriber) {
        Map<String, String> map = new HashMap<>(1);
        map.put("username", username);
        verifyTokenSubscribe(commonService.accountCancel(map), subscriber);
    }
}
