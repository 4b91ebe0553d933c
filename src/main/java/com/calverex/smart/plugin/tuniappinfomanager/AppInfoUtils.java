/*
 * Static helpers that collect the application facts the app-info bridge hands to mini programs:
 * name, icon as Base64, language, country and region codes, environment, scheme, package name,
 * client id and remote configuration flags. Most values come from platform or SDK services.
 * Several fall back step by step when the first source yields nothing: the country code tries SIM,
 * then network, then the signed-in user's phone code, and the region code tries the network layer,
 * then the user's domain. Configuration lookups go through TangramApiService when it is registered
 * and otherwise use built-in defaults.
 */
package com.calverex.smart.plugin.tuniappinfomanager;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.base.utils.ThingCountryUtils;
import com.calverex.smart.thingtangramapi.TangramApiService;
import com.calverex.smart.utils.ApplicationUtil;
import com.calverex.smart.utils.StringUtils;
import com.calverex.stencil.utils.SecuritySharePreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AppInfoUtils {

    /**
     * Compresses the bitmap as WEBP at quality 90 and Base64-encodes the bytes; Base64.DEFAULT
     * inserts line breaks into long output. Returns null for a null bitmap or on an IOException.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.WEBP, 90, baos);

                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // written bytes after close.
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the launcher icon as a bitmap, or null if the package lookup, the cast or the
     * drawing throws.
     */
    public static synchronized Bitmap getAppIcon(Context context) {
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            Drawable iconDrawable = packageManager.getApplicationIcon(
                    packageManager.getApplicationInfo(context.getPackageName(), 0));
            Bitmap bitmap = null;
            // Adaptive icons (API 26 and later) are not BitmapDrawable, so they are drawn onto a
            // new ARGB_8888 bitmap of the drawable's intrinsic size; any other drawable is cast to
            // BitmapDrawable, and a failed cast is turned into null by the catch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && iconDrawable instanceof AdaptiveIconDrawable)
            {
                bitmap = Bitmap.createBitmap(iconDrawable.getIntrinsicWidth(),
                        iconDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                iconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                iconDrawable.draw(canvas);
            } else
            {
                bitmap = ((BitmapDrawable) iconDrawable).getBitmap();
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null context gives "" instead of an exception.
     */
    public static synchronized String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        return ApplicationUtil.getApplicationName(context.getPackageName());
    }

    /**
     * Maps every Simplified Chinese form to "zh": an empty value, anything containing "hans" in
     * any case, or zh_cn and zh-cn. Example: "zh-Hans" gives "zh", while "en" is returned as is,
     * keeping its original case.
     */
    public static String getLanguage() {
        Context context = MicroContext.getApplication();
        String language = ThingUtil.getLang(context);
        String lowerLang = StringUtils.toLowerCase(language, null);
        if (TextUtils.isEmpty(language)
                || TextUtils.isEmpty(lowerLang)
                || lowerLang.contains("hans")
                || "zh_cn".equalsIgnoreCase(language)
                || "zh-cn".equalsIgnoreCase(language)) {
            return "zh";
        }
        return language;
    }

    /**
     * Strips "+" from the SIM and network codes, so "+86" becomes "86"; the user's phone code is
     * used as returned. The result can still be empty when all three sources give nothing.
     */
    public static String getCountryCode() {
        String countryCode = ThingCountryUtils.getCountryCodeBySim("");
        countryCode = countryCode.replace("+", "");
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = ThingCountryUtils.getCountryCodeByNetwork("");
            countryCode = countryCode.replace("+", "");
        }
        if (TextUtils.isEmpty(countryCode)
                && AppInfoUtils.getUser() != null) {
            countryCode = AppInfoUtils.getUser().getPhoneCode();
        }
        return countryCode;
    }

    /**
     * Falls back to the user's domain region only when the network layer has no region and a user
     * with a domain exists.
     */
    public static String getRegionCode() {
        String regionCode = ThingSmartNetWork.getRegion();
        if (TextUtils.isEmpty(regionCode)
                && AppInfoUtils.getUser() != null
                && AppInfoUtils.getUser().getDomain() != null) {
            regionCode = AppInfoUtils.getUser().getDomain().getRegionCode();
        }
        return regionCode;
    }

    /**
     * Null when the user plugin or its core manager is not available.
     */
    private static User getUser() {
        IThingUserAggregationPlugin userPlugin = (IThingUserAggregationPlugin) PluginManager.service(IThingUserAggregationPlugin.class);
        if (userPlugin != null) {
            IUser user = userPlugin.getUserCoreManager();
            if (user != null) {
                return user.getUser();
            }
        }
        return null;
    }

    /**
     * Reads GLOBAL_ENV from the "debugToolBox" preferences and matches it case-insensitively: a
     * value containing "online" gives 2, "preview" gives 1 and "daily" gives 0, while an empty or
     * other value gives 2. The checks run in that order, so a value containing both "online" and
     * "daily" gives 2.
     */
    public static Integer getEnv(Application context) {
        SecuritySharePreferencesUtil spUtils = new SecuritySharePreferencesUtil(context, "debugToolBox");
        String env = spUtils.getStringValue("GLOBAL_ENV", "");
        if (TextUtils.isEmpty(env)) {
            return 2;
        }
        String lowerStr = env.toLowerCase();
        if (lowerStr.contains("Online".toLowerCase())) {
            return 2;
        } else if (lowerStr.contains("Preview".toLowerCase())) {
            return 1;
        } else if (lowerStr.contains("Daily".toLowerCase())) {
            return 0;
        } else {
            return 2;
        }
    }

    /**
     * Both this helper and getAppPackageName return "" for a null context.
     */
    public static String getAppScheme(Context context) {
        return context!=null?context.getString(R.string.app_scheme):"";
    }

    public static String getAppPackageName(Context context) {
        return context!=null?context.getPackageName():"";
    }

    public static String getAppClientId() {
        return ThingSmartNetWork.mAppId;
    }

    /**
     * Uses the built-in default when TangramApiService is not registered, and also passes that
     * default to valueBoolean as its fallback value.
     */
    public static boolean getConfigByKeysReturnBoolean(String path, String key) {
        TangramApiService service = (TangramApiService) MicroServiceManager.getInstance().findServiceByInterface(TangramApiService.class.getName());
        if (service != null) {
            return service.path(path).valueBoolean(key, getDefaultConfigByKey(path, key));
        } else {
            return getDefaultConfigByKey(path, key);
        }
    }

    //对于不同的key，可以根据需要自行添加要获取的结构配置默认值
    private static boolean getDefaultConfigByKey(String path, String key) {
        // Matches on path and key joined by a colon; only the listed combination defaults to true,
        // and every other pair defaults to false.
        switch (path + ":" + key) {
            case "deviceBiz:deviceDetail:demotionDeviceDetailMini":
                return true;
            default:
                return false;
        }
    }

    /**
     * Has no built-in defaults: returns "" when the service is not registered.
     */
    public static String getConfigByKeysReturnString(String path, String key) {
        TangramApiService service = (TangramApiService) MicroServiceManager.getInstance().findServiceByInterface(TangramApiService.class.getName());
        if (service != null) {
            return service.path(path).valueString(key);
        } else {
            return "";
        }
    }
}
