package com.calverex.smart.personal.config;

import android.net.Uri;

import com.calverex.smart.api.MicroContext;

import java.util.Locale;

/**
 * The pages that tell how to use the app's devices with Amazon Echo, Google Home and IFTTT, for the
 * account's email, in the phone's language.
 */
public class GoogleEchoUtils {
    public static String getEchoUrl(String email) {
        return page(R.string.personal_echo_url, email);
    }

    public static String getGooogleHomeUrl(String email) {
        return page(R.string.personal_google_home_url, email);
    }

    public static String getIftttUrl(String email) {
        return page(R.string.personal_ifttt_url, email);
    }

    private static String page(int urlId, String email) {
        Uri.Builder builder = Uri.parse(MicroContext.getApplication().getString(urlId)).buildUpon()
                .appendQueryParameter("lang", Locale.getDefault().getLanguage());
        if (email != null && !email.isEmpty()) {
            builder.appendQueryParameter("email", email);
        }
        return builder.build().toString();
    }
}
