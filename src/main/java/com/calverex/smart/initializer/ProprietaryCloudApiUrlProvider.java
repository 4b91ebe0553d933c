/*
 * Reads domain.json from the app's assets again on every lookup and hands back either its "domain"
 * object as a Domain or its "countryCodes" string. Either lookup gives null when the file can't be
 * opened or the key is absent. The constructor copies such a Domain's region code onto the
 * inherited provider.
 */
package com.calverex.smart.initializer;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.provider.ApiUrlProvider;
import com.calverex.smart.android.user.bean.Domain;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The cloud address of a private-cloud build: read from the app's assets (domain.json, with
 * "domain" and "countryCodes"); an app without that file uses the SDK's own address.
 */
public class ProprietaryCloudApiUrlProvider extends ApiUrlProvider {
    private static final String FILE = "domain.json";

    public ProprietaryCloudApiUrlProvider(Context context, Domain domain) {
        super(context);
        // A Domain without a region code leaves the base class's region unchanged.
        if (domain.getRegionCode() != null) {
            mRegion = domain.getRegionCode();
        }
    }

    public static Domain getApiUrlFromAssets(Context context) {
        JSONObject config = read(context);
        return config == null || config.getJSONObject("domain") == null ? null : config.getJSONObject("domain").toJavaObject(Domain.class);
    }

    public static String getCountryCodesConfigFromAssets(Context context) {
        JSONObject config = read(context);
        return config == null ? null : config.getString("countryCodes");
    }

    private static JSONObject read(Context context) {
        try (InputStream in = context.getAssets().open(FILE)) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A missing or unreadable asset becomes null, so both lookups fall back to null rather
            // than throwing.
            return null;
        }
    }
}
