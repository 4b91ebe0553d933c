/*
 * Header interceptor whose country abbreviation and country code can be overridden at login; each
 * getter returns the value set here when it is non-empty and otherwise falls back to the inherited
 * value.
 */
package com.ps.app.lib.utils;

import android.text.TextUtils;

import com.ps.app.main.lib.api.AddHeadersInterceptor;

/**
 * @Describe 登录时可自定义区号和国家缩写
 */
public class LoginHeadersInterceptor extends AddHeadersInterceptor {

    private String mCountryCode;
    private String mCountryAbbr;

    @Override
    protected String getCountryAbbr() {
        // TextUtils.isEmpty treats both null and "" as unset, so setting either restores the
        // inherited value.
        if (TextUtils.isEmpty(mCountryAbbr)) {
            return super.getCountryAbbr();
        } else {
            return mCountryAbbr;
        }
    }

    @Override
    protected String getCountryCode() {
        if (TextUtils.isEmpty(mCountryCode)) {
            return super.getCountryCode();
        } else {
            return mCountryCode;
        }
    }


    public void setCountryAbbr(String countryAbbr) {
        mCountryAbbr = countryAbbr;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

}
