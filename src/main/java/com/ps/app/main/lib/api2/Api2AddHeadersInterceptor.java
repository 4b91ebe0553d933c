package com.ps.app.main.lib.api2;

import com.ps.app.main.lib.api.AddHeadersInterceptor;

import java.util.Locale;

/**
 * The headers of the second cloud API; the language is also a key of content cached per language.
 */
public class Api2AddHeadersInterceptor extends AddHeadersInterceptor {

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
