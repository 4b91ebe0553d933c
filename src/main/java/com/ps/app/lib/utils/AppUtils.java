package com.ps.app.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ps.app.lib.OpenApp;
import com.ps.app.lib.R;
import com.ps.app.lib.activity.LoginAndRegisterActivity;
import com.ps.app.lib.activity.NoEquipmentActivity;
import com.ps.app.lib.activity.UserAgreementActivity;
import com.ps.app.lib.bean.CoodsBeans;
import com.ps.app.lib.bean.CountryBean;
import com.ps.app.lib.bean.UserInfo;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.bean.ConnectType;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.CacheUtil;

import java.util.List;
import java.util.Locale;

/**
 * The account library's shared state and helpers: the signed-in user, the current home, the
 * chosen country, and the texts of the login screens.
 */
public class AppUtils {

    private static UserInfo sUserInfo;

    /**
     * The user fetched since the app started, or null; callers then read products_id.json.
     */
    public static UserInfo getUserInfo() {
        return sUserInfo;
    }

    /**
     * Keeps the user and caches it as products_id.json, where the modules read the product list.
     */
    public static void setUserInfo(UserInfo userInfo) {
        sUserInfo = userInfo;
        if (userInfo != null) {
            CacheUtil.saveFile(BaseApplication.getInstance(), "products_id.json", JSON.toJSONString(userInfo));
        }
    }

    /**
     * The home chosen on the home screen, 0 before one is chosen.
     */
    public static long getHomeId() {
        return SPStaticUtils.getLong("homeId", 0);
    }

    public static boolean isEmail(CharSequence input) {
        return RegexUtils.isEmail(input);
    }

    public static String strFromView(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * The country saved at login, else the one of the phone's region from the country list, else
     * null.
     */
    public static CountryBean getCountryBean() {
        String code = SPStaticUtils.getString("countryCode");
        if (!TextUtils.isEmpty(code)) {
            return new CountryBean(SPStaticUtils.getString("country"), code, SPStaticUtils.getString("countryAbbr"), SPStaticUtils.getString("server"));
        }
        String region = Locale.getDefault().getCountry();
        for (CountryBean bean : getCountryList()) {
            if (bean.getA().equalsIgnoreCase(region)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Every country the app serves, from the assets' country.json.
     */
    public static List<CountryBean> getCountryList() {
        return new Gson().fromJson(ResourceUtils.readAssets2String("country.json"), new TypeToken<List<CountryBean>>() {
        }.getType());
    }

    /**
     * Shows the agreement line (a string with two places) with the user agreement and the privacy
     * policy as links.
     */
    public static void setAgreementRegister(Activity activity, TextView textView, int stringId) {
        String agreement = activity.getString(R.string.ps_login_user_agreement);
        String policy = activity.getString(R.string.ps_login_privacy_policy);
        String text = activity.getString(stringId, agreement, policy);
        SpannableString span = new SpannableString(text);
        addLink(activity, span, text.indexOf(agreement), agreement.length(), 2);
        addLink(activity, span, text.lastIndexOf(policy), policy.length(), 3);
        textView.setText(span);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ContextCompat.getColor(activity, android.R.color.transparent));
    }

    private static void addLink(Activity activity, SpannableString span, int start, int length, int type) {
        if (start < 0) {
            return;
        }
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                UserAgreementActivity.skip(activity, type);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(activity, R.color.ps_login_link));
                ds.setUnderlineText(false);
            }
        }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The hint under the Bluetooth scan of the add-device screen.
     */
    public static void setSearchBluetoothText(Context context, TextView textView) {
        // As on the gateway's search screen: the help link opens the no-device screen.
        SpanUtils.with(textView)
                .append(context.getString(R.string.ps_add_device_scan_help) + " ")
                .append(context.getString(R.string.app_f_00_83))
                .setClickSpan(ContextCompat.getColor(context, R.color.lib_main_main_color), false, v -> NoEquipmentActivity.skip(context))
                .create();
    }

    public static boolean isSingleBluetoothDevice(CoodsBeans.SeriesBean.ProductsBean bean) {
        return ConnectType.BLE.name().equals(bean.getConnectType());
    }

    /**
     * After the cloud has cancelled the account: the app is told, the session is dropped and the
     * login screen opens alone.
     */
    public static void cancelAccount(Activity activity) {
        if (OpenApp.callback != null) {
            OpenApp.callback.appCancelAccount();
        }
        sUserInfo = null;
        SPStaticUtils.remove("uid");
        SPStaticUtils.remove("token");
        ActivityManager.getInstance().finishAllActivity();
        LoginAndRegisterActivity.skip(activity);
    }
}
