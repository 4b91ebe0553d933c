/*
 * Routes the app to a device-binding screen using process-wide static state. OpenBindActivity
 * first stores the config model and V2BindConfig through the setters. It then either passes one
 * SmartConfigBean to skipV1Activity, or stores a BindBean and calls skipActivity. The bean's type
 * and the stored V2BindConfig pick the screen, and the public static OPEN_TYPE, isQrCode and
 * hasQrCode record the choice. visibleQrCode and showChangeBindModePop then let a screen offer a
 * switch between the QR code and AP paths from the same stored BindBean.
 */
package com.caldator;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.caldator.bind.activity.ApBindActivity;
import com.caldator.bind.activity.BluetoothBindActivity;
import com.caldator.bind.activity.BluetoothSingerBindActivity;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.dual_mode.activity.DualModeBindActivity;
import com.caldator.v2.activity.V2ApBindActivity;
import com.caldator.v2.activity.V2BluetoothBindActivity;
import com.caldator.v2.activity.V2SingleBluetoothBindActivity;
import com.caldator.v2.activity.V2SingleBluetoothBindStepActivity;
import com.caldator.v3.activity.V3ApBindActivity;
import com.caldator.v3.popup.ChangeBindModePopWindow;
import com.ps.app.main.lib.bind.BaseConfigModel;
import com.ps.app.main.lib.bind.V2BindConfig;

public class BindOpenUtils {

    public static final int OPEN_TYPE1 = 1;

    public static final int OPEN_TYPE3 = 3;

    public static final int OPEN_TYPE4 = 4;

    public static final int OPEN_TYPE5 = 5;

    public static final int OPEN_TYPE6 = 6;

    public static final String UNKNOWN_SS_ID = "<unknown ssid>";

    public static final String LOCAL_WIFI_INFO = "local_wifi_info";


    /**
     * Dereferenced by skipActivity, openBind, openAp, openV3Bind and the popup listener, so
     * setBindBean must run before any of them.
     */
    private static BindBean bindBean;

    /**
     * Set by skipActivity to whether the BindBean has a qrcode entry; it gates both visibleQrCode
     * and showChangeBindModePop.
     */
    public static boolean hasQrCode;

    /**
     * True only after openV3Bind; openV1Bind and openV2Bind reset it to false.
     */
    public static boolean isQrCode;

    private static BaseConfigModel model;


    /**
     * Switched on in openV1Bind and openV2Bind, so it must be set first; a switch on a null enum
     * throws NullPointerException.
     */
    public static V2BindConfig bindConfig;

    /**
     * Last route taken: 1 or 3 from skipV1Activity and openAp, 4 for the QR path, or in openBind
     * the ap entry's raw type, which may be any value.
     */
    public static int OPEN_TYPE;

    /**
     * Defaults to "v1" until OpenBindActivity.initData overwrites it from the function
     * configuration.
     */
    public static String BIND_VERSION = "v1";


    public static void setBindConfig(V2BindConfig bindConfig) {
        BindOpenUtils.bindConfig = bindConfig;
    }

    public static void setModel(BaseConfigModel model) {
        BindOpenUtils.model = model;
    }

    public static void setBindBean(BindBean bindBean) {
        BindOpenUtils.bindBean = bindBean;
    }

    /**
     * Type 3 goes to the V2 screens with OPEN_TYPE 3; every other type, e.g. 2, goes to the V1
     * screens with OPEN_TYPE 1.
     */
    public static void skipV1Activity(Context context, SmartConfigBean configBean) {
        if (configBean.getType() == 3) {
            OPEN_TYPE = OPEN_TYPE3;
            openV2Bind(context, configBean);
        } else {
            OPEN_TYPE = OPEN_TYPE1;
            openV1Bind(context, configBean);
        }
    }

    /**
     * The AP path is taken only when the template equals "ap" and an ap entry exists; otherwise
     * the QR path is taken if a qrcode entry exists, and nothing opens when neither holds. For
     * example, template "ap" with a null ap and a set qrcode opens the QR path with OPEN_TYPE 4.
     */
    public static void skipActivity(Context context) {
        String deaultTemplate = bindBean.getDefaultTemplate();
        // Computed before branching, so the QR option stays recorded even when the AP path is
        // chosen.
        hasQrCode = bindBean.getQrcode() != null;
        if (TextUtils.equals("ap", deaultTemplate) && bindBean.getAp() != null) {
            openBind(context);
        } else {
            if (bindBean.getQrcode() != null) {
                OPEN_TYPE = OPEN_TYPE4;
                openV3Bind(context);
            }
        }
    }

    /**
     * Unlike openAp, any type other than 6-with-BIND_AP, including type 1, goes to the V2 screens.
     */
    private static void openBind(Context context) {
        OPEN_TYPE = bindBean.getAp().getType();
        if (bindBean.getAp().getType() == 6 && bindConfig == V2BindConfig.BIND_AP) {
            DualModeBindActivity.skip(context, bindBean.getAp(), model);
        } else {
            openV2Bind(context, bindBean.getAp());
        }
    }

    /**
     * Applies skipV1Activity's type-3 rule to the stored ap entry.
     */
    private static void openAp(Context context) {
        if (bindBean.getAp().getType() == 3) {
            OPEN_TYPE = OPEN_TYPE3;
            openV2Bind(context, bindBean.getAp());
        } else {
            openV1Bind(context, bindBean.getAp());
            OPEN_TYPE = OPEN_TYPE1;
        }
    }

    /**
     * Config values without a case here, such as BIND_SINGLE_BLUETOOTH_STEP, open no screen.
     */
    private static void openV1Bind(Context context, SmartConfigBean configBean) {
        isQrCode = false;
        switch (bindConfig) {
            case BIND_AP:
                //V1.0 AP配置
                ApBindActivity.skip(context, configBean, model);
                break;
            case BIND_BLUETOOTH:
                //V1.0 传统蓝牙配置
                BluetoothBindActivity.skip(context, configBean, model);
                break;
            case BIND_SINGLE_BLUETOOTH:
                //V1.0 单次蓝牙配置
                BluetoothSingerBindActivity.skip(context, configBean, model);
                break;
            default:
                break;
        }
    }

    /**
     * An unlisted config value opens nothing, though isQrCode has already been cleared.
     */
    private static void openV2Bind(Context context, SmartConfigBean configBean) {
        isQrCode = false;
        switch (bindConfig) {
            case BIND_AP:
                //V2.0 AP配置
                V2ApBindActivity.skip(context, configBean, model);
                break;
            case BIND_BLUETOOTH:
                //V2.0 传统蓝牙配置
                V2BluetoothBindActivity.skip(context, configBean, model);
                break;
            case BIND_SINGLE_BLUETOOTH:
                //V2.0 单次蓝牙配置
                V2SingleBluetoothBindActivity.skip(context, configBean, model);
                break;
            case BIND_SINGLE_BLUETOOTH_STEP:
                //V2.0 单次蓝牙配置升级版
                V2SingleBluetoothBindStepActivity.skip(context, configBean, model);
                break;
            default:
                break;
        }
    }


    /**
     * Only state 0 combined with hasQrCode shows the view; any other state hides it, and a null
     * view is ignored.
     */
    public static void visibleQrCode(View view, int state) {
        if (view == null) return;
        if (state == 0 && hasQrCode) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Always uses the qrcode entry, whatever bindConfig holds.
     */
    private static void openV3Bind(Context context) {
        isQrCode = true;
        V3ApBindActivity.skip(context, bindBean.getQrcode(), model);
    }

    /**
     * Does nothing when no QR entry exists.
     */
    public static void showChangeBindModePop(Activity activity, View rootView) {
        if (hasQrCode) {
            ChangeBindModePopWindow changeBindModePopWindow = new ChangeBindModePopWindow(activity);
            changeBindModePopWindow.setPopClickListener(new ChangeBindModePopWindow.OnPopClickListener() {
                @Override
                public void onQrCodeClick() {
                    // The QR choice opens the V3 screen, then closes the calling activity.
                    openV3Bind(activity);
                    activity.finish();
                }

                @Override
                public void onApClick() {
                    // Without an ap entry the AP choice neither opens a screen nor closes the
                    // activity.
                    if (bindBean.getAp() == null) return;
                    openAp(activity);
                    activity.finish();
                }
            });
            changeBindModePopWindow.show(rootView);
        }
    }

}
