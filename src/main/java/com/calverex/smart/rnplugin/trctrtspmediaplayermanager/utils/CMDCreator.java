package com.calverex.smart.rnplugin.trctrtspmediaplayermanager.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * The LAN stream commands: a command name with its data, the RTSP account's password (user "rtsp", the one the
 * player's address uses) and the stream to start.
 */
public class CMDCreator {

    public static JSONObject getCMD(String cmd, JSONObject data) {
        JSONObject json = new JSONObject();
        json.put("cmd", cmd);
        json.put("data", data);
        return json;
    }

    public static JSONObject CMDNamePWD(String pwd) {
        JSONObject json = new JSONObject();
        json.put("name", "rtsp");
        json.put("pwd", pwd);
        return json;
    }

    public static JSONObject CMDUrl(String url) {
        JSONObject json = new JSONObject();
        json.put("url", url);
        return json;
    }
}
