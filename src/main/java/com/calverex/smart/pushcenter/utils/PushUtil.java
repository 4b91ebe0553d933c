/*
 * Turns push payloads into PushBean objects. A payload is a URI string: parseMsg copies its host
 * and query parameters into bean fields, and parseMessageWithBase64 first Base64-decodes the whole
 * payload and then uses the same parser. A failure to parse the p parameter is reported through
 * PushExceptionStatHelper, not thrown. parseImageInfo reads the pic field of a JSON object with
 * fastjson, and getMetaString reads a manifest meta-data value.
 */
package com.calverex.smart.pushcenter.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.Base64;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.api.bean.PushImageInfoBean;
import com.calverex.smart.pushcenter.error.PushErrorCodeEnum;
import com.calverex.smart.pushcenter.error.PushExceptionStatHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtil {

    private static final String TAG = "PUSH-Util";

    /**
     * 解析推送指令
     *
     * @param s 指令
     * @return PushBean
     */
    public static PushBean parseMessage(String s) {
        return parseMsg(s);
    }

    /**
     * 获取AndroidManifest.xml meta string值
     *
     * @param key     键
     * @param context context
     * @return 返回值
     */
    public static String getMetaString(String key, Context context) {
        // Any exception during lookup, including a missing meta-data bundle, is caught, and this
        // empty string is returned.
        String value = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            value = appInfo.metaData.getString(key);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 解析通过BASE64 加密传输的推送指令
     *
     * @param value 指令
     * @return pushBean
     */
    public static PushBean parseMessageWithBase64(String value) {
        if (TextUtils.isEmpty(value)) return null;
        byte[] bs = Base64.decodeBase64(value.getBytes());
        return parseMsg(new String(bs));
    }

    /**
     * 消息包含的图片信息
     *
     * @param jsonObject json对象
     * @return pushBean
     */
    public static PushImageInfoBean parseImageInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            L.i(TAG, "jsonObject is null");
            return null;
        }
        // isNull is true both for a missing key and for an explicit JSON null, so both cases
        // return null.
        if (jsonObject.isNull("pic")) {
            L.i(TAG, "pic is null");
            return null;
        }
        try {
            String pic = jsonObject.getString("pic");
            L.i(TAG, pic);
            // The pic value is itself JSON text and is parsed a second time into
            // PushImageInfoBean; malformed text, whether org.json or fastjson rejects it, yields
            // null.
            return JSON.parseObject(pic, PushImageInfoBean.class);

        } catch (JSONException | com.alibaba.fastjson.JSONException e) {
            return null;
        }
    }

    /**
     * 解析指令
     *
     * @param s 指令
     * @return PushBean
     */
    public static PushBean parseMsg(String s) {

        if (TextUtils.isEmpty(s)) return null;

        Uri uri = Uri.parse(s);
        if (uri == null) return null;

        PushBean bean = new PushBean();
        bean.setA(uri.getQueryParameter("a"));
        bean.setC(uri.getHost());
        bean.setCc(uri.getQueryParameter("cc"));
        bean.setCt(uri.getQueryParameter("ct"));

        // 推送个链接,路由里边有个app端的跳转信息
        String route = uri.getQueryParameter("route");
        String link;
        // A non-empty route parameter takes priority: it is Base64-decoded into the link, and the
        // plain link parameter is read only when route is missing or empty.
        if (TextUtils.isEmpty(route)) {
            link = uri.getQueryParameter("link");
        } else {
            byte[] bt = Base64.decodeBase64(route.getBytes());
            link = new String(bt);
        }
        if (!TextUtils.isEmpty(link))
            L.i(TAG,"link: -> " +link);

        bean.setType(uri.getQueryParameter("type"));
        bean.setLink(link);

        bean.setMsgId(uri.getQueryParameter("msgId"));
        bean.setTs(uri.getQueryParameter("ts"));

        try {
            // Malformed p JSON is logged and reported under ERROR_CODE_110014 with the message id,
            // and parsing continues, so the bean is still returned without p.
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(uri.getQueryParameter("p"));
            if (json != null)
                bean.setP(json);

        } catch (Exception e) {
            L.e(TAG, e.getMessage());
            Map<String, String> map = new HashMap<>(1);
            map.put("msgId", uri.getQueryParameter("msgId"));
            PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110014.getErrorCode(), e.getMessage(), map);
        }

        // devId is set only when that parameter name appears in the query, so a payload without it
        // leaves the bean's existing value.
        if (uri.getQueryParameterNames().contains("devId"))
            bean.setDevId(uri.getQueryParameter("devId"));

        return bean;
    }
}
