/*
 * Keeps the device chosen for the app's home-screen widgets as a JSON string in shared
 * preferences. It also keeps the widgets in step with that choice. Each save or removal is
 * followed by updateWidget, which broadcasts an update to the app's own widget providers so they
 * redraw from getSelectDeviceBean. checkWidgetDevice loads the saved device's home through
 * ThingHomeSdk and clears the selection when that home no longer lists the device.
 */
package com.ps.app.main.lib.utils;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.ps.app.main.lib.bean.LibWidgetSelectDeviceBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

public class LibWidgetUtils {

    public static final String LIB_WIDGET_SELECT_DEVICE_BEAN = "lib_widget_select_device_bean";

    /**
     * Sends the widget update action to each of this app's widget providers, with their widget ids.
     */
    public static void updateWidget(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Installed providers come from every app, so the package check keeps only this app's.
        // Each remaining provider gets an explicit broadcast carrying all of its current widget
        // ids.
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (!TextUtils.equals(info.provider.getPackageName(), context.getPackageName())) {
                continue;
            }
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.setComponent(info.provider);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(info.provider));
            context.sendBroadcast(intent);
        }
    }

    public static LibWidgetSelectDeviceBean getSelectDeviceBean() {
        // A missing key reads back as an empty string, which leads to the null return below.
        String spDeviceStr = SPStaticUtils.getString(LIB_WIDGET_SELECT_DEVICE_BEAN);
        if (!TextUtils.isEmpty(spDeviceStr)) {
            LibWidgetSelectDeviceBean mSpDeviceBean = new Gson().fromJson(spDeviceStr, LibWidgetSelectDeviceBean.class);
            LogUtils.d("mSpDeviceBean = " + mSpDeviceBean.toString());
            return mSpDeviceBean;
        }
        return null;
    }

    /**
     * Stores the string as given, so it must be JSON that Gson can map to
     * LibWidgetSelectDeviceBean for later reads.
     */
    public static void saveSelectDeviceBean(Context context, String deviceBeanStr) {
        SPStaticUtils.put(LIB_WIDGET_SELECT_DEVICE_BEAN, deviceBeanStr);

        updateWidget(context);
    }

    public static void removeSelectDeviceBean(Context context) {
        SPStaticUtils.remove(LIB_WIDGET_SELECT_DEVICE_BEAN);
        updateWidget(context);
    }

    /**
     * Clears the selection only when devId matches the saved device's id. With no saved device, or
     * a different device saved, nothing changes and no refresh is sent.
     */
    public static void removeSelectDeviceBean(Context context, String devId) {
        LibWidgetSelectDeviceBean selectDeviceBean = getSelectDeviceBean();
        if (selectDeviceBean == null) {
            return;
        }
        if (TextUtils.equals(devId, selectDeviceBean.getDevId())) {
            removeSelectDeviceBean(context);
        }
    }

    public static void checkWidgetDevice(Context context) {
        LibWidgetSelectDeviceBean selectDeviceBean = getSelectDeviceBean();
        if (selectDeviceBean == null) {
            return;
        }
        LogUtils.d("checkWidgetDevice name = " + selectDeviceBean.getName() + " , tag = " + selectDeviceBean.getTag());
        // The home lookup is asynchronous, so this method returns before the check finishes.
        ThingHomeSdk.newHomeInstance(selectDeviceBean.getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                LogUtils.d("checkWidgetDevice bean.list = " + bean.getDeviceList().size());
                boolean existDeviceId = false;
                if (!bean.getDeviceList().isEmpty()) {
                    for (DeviceBean deviceBean : bean.getDeviceList()) {
                        if (TextUtils.equals(deviceBean.getDevId(), selectDeviceBean.getDevId())) {
                            existDeviceId = true;
                            break;
                        }
                    }
                }
                // Removes the key directly instead of calling removeSelectDeviceBean, so the
                // single refresh below covers both the removed and the kept case.
                if (!existDeviceId) {
                    SPStaticUtils.remove(LIB_WIDGET_SELECT_DEVICE_BEAN);
                    LogUtils.d("checkWidgetDevice 家庭中没有保存的设备Id");
                }
                // Widgets are refreshed after every successful lookup, whether or not the
                // selection was removed.
                if (context != null) {
                    updateWidget(context);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On error the saved selection is kept and no refresh is sent.
                LogUtils.d("checkWidgetDevice   = onError ---" + errorCode);
            }
        });
    }
}
