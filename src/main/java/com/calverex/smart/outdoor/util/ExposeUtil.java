package com.calverex.smart.outdoor.util;

import com.calverex.smart.outdoor.activity.PhoneBuyActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of the pack-purchase page's statistics events: which pack (phone or sms) it offers.
 */
public final class ExposeUtil {
    private ExposeUtil() {
    }

    public static Map<String, String> getAddedServiceParam(int point) {
        Map<String, String> param = new HashMap<>();
        param.put("type", point == PhoneBuyActivity.PHONE_FLAG ? "phone" : point == PhoneBuyActivity.SMS_FLAG ? "sms" : "");
        return param;
    }
}
