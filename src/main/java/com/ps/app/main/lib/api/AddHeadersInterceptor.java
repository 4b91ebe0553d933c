/*
 * OkHttp interceptor that copies the request and sets four headers from stored preferences and the
 * device locale before sending it on. The region getters are protected, so a subclass can supply
 * other values; null values from them are sent as empty strings.
 */
package com.ps.app.main.lib.api;

import com.blankj.utilcode.util.SPStaticUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the session token and the user's region and language to every app-cloud request.
 */
public class AddHeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // The token is read on every request, so a refreshed token applies to the next call
        // without rebuilding the client.
        builder.header("token", SPStaticUtils.getString("token", ""));
        // OkHttp rejects a null header value, so the getters' results pass through nonNull first.
        builder.header("countryCode", nonNull(getCountryCode()));
        builder.header("countryAbbr", nonNull(getCountryAbbr()));
        // The language comes from the default locale at request time, for example "en".
        builder.header("language", Locale.getDefault().getLanguage());
        return chain.proceed(builder.build());
    }

    protected String getCountryAbbr() {
        return SPStaticUtils.getString("countryAbbr", "");
    }

    protected String getCountryCode() {
        return SPStaticUtils.getString("countryCode", "");
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
