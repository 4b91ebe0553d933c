package com.ps.app.lib_smart_lock.t3.utils;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.t3.bean.NameBean;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the encrypted temporary passwords of the T3 lock (password id → AES text, as the app cloud
 * holds them) under CheckDevice.AES_SMART_LOCK_KEY, and gives them back in plain text.
 */
public class T3Util {
    private static final String KEY = "REPLACE_WITH_KEY";

    public static void saveAesPasswordData(long id, String aesPassword) {
        JSONObject map = load();
        map.put(String.valueOf(id), aesPassword);
        SPStaticUtils.put(CheckDevice.AES_SMART_LOCK_KEY, map.toJSONString());
    }

    public static void saveAesPasswordData(List<NameBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        JSONObject map = load();
        for (NameBean bean : list) {
            map.put(String.valueOf(bean.getPasswordId()), bean.getPassword());
        }
        SPStaticUtils.put(CheckDevice.AES_SMART_LOCK_KEY, map.toJSONString());
    }

    /** The plain password kept for this id, or "" when none is kept. */
    public static String getDecryptPassword(long id) {
        String aes = load().getString(String.valueOf(id));
        if (aes == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(aes, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static JSONObject load() {
        JSONObject map = JSON.parseObject(SPStaticUtils.getString(CheckDevice.AES_SMART_LOCK_KEY, "{}"));
        return map == null ? new JSONObject() : map;
    }
}
