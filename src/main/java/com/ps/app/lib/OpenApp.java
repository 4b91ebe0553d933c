package com.ps.app.lib;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;

/**
 * The account library's entry points for the app: the cloud address for a server region, and the
 * app's callback for sign-out and account cancel.
 */
public class OpenApp {

    /**
     * Set by the app at start; null when the app hands on nothing.
     */
    public static AppCallback callback;

    /**
     * The cloud address for the server region saved at login.
     */
    public static String getUrlWithServer() {
        return getUrlWithServer(SPStaticUtils.getString("server", ""));
    }

    /**
     * The cloud address for a server region; the application's setting decides it.
     */
    public static String getUrlWithServer(String server) {
        return BaseApplication.getInstance().getUrlWithServer(server);
    }
}
