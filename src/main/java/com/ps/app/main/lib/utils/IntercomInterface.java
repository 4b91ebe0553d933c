/*
 * Declares the operations that IntercomManager forwards: setup with the application and app
 * credentials, open, login state, user attribute updates and logout.
 */
package com.ps.app.main.lib.utils;

import android.app.Application;

import java.util.Map;

public interface IntercomInterface {

    void init(Application application, String appId, String appKey);

    void open(String userId, String userName);

    boolean isLogin();

    void login(String email);


    void updateIntercomUserInfo(Map<String, Object> map);

    void logout();
}
