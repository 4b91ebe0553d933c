/*
 * Panel helpers with no shared state. It maps command error codes to localized text from the
 * application's resources and reports the network type in upper case. It opens feedback and
 * help-center pages through UrlRouter, shows a remove-device confirmation dialog, and builds a
 * DeviceBean from a GroupBean's fields so group panels can use the device-bean code. Debug
 * behaviour follows GlobalConfig.DEBUG.
 */
package com.calverex.smart.panel.base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.calverex.reactnative.utils.R;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.stencil.app.GlobalConfig;

public class PanelUtils {

    public static final String DEV_OFFLINE = "DEV_OFFLINE";
    // 固件升级 不能操作
    public static final String ERROR_UPGRADING = "UPGRADEING";
    //网关不在线
    public static final String GW_OFFLINE = "GW_OFFLINE";
    //无权限
    public static final String PERMISSION_DENIED = "PERMISSION_DENIED";


    /**
     * "HTTP_ERROR" maps to the network-error string and "UPGRADEING" to firmware-upgrading.
     * GW_OFFLINE and "10201" both map to device-offline, so "10201" returns the
     * title_device_offline text. Any other code, null included, becomes the system-error string in
     * release builds but is returned unchanged in debug builds, so a debug caller can get null
     * back.
     */
    public static String checkCommandErrorCode(String errorCode) {
        if(errorCode != null && errorCode.equals("HTTP_ERROR")){
            errorCode = MicroContext.getApplication().getString(R.string.thing_network_error);
        } else if (errorCode != null && errorCode.equals("UPGRADEING")) {
            errorCode = MicroContext.getApplication().getString(R.string.firmware_upgrading);
        } else if(errorCode!= null && errorCode.equals(GW_OFFLINE)){
            errorCode = MicroContext.getApplication().getString(R.string.title_device_offline);
        }else if(errorCode!=null && errorCode.equals("10201")){
            errorCode = MicroContext.getApplication().getString(R.string.title_device_offline);
        }else {
            // Debug builds keep the raw code, so the real failure stays visible.
            if (!GlobalConfig.DEBUG) {
                errorCode = MicroContext.getApplication().getString(R.string.system_error);
            }
        }
        return errorCode;
    }

    public static String getNetworkType() {
        // Gives the upper-cased result of NetworkUtil.getNetConnType. getGroupNetworkType returns
        // the same value.
        return NetworkUtil.getNetConnType(MicroContext.getApplication()).toUpperCase();
    }

    public static String getGroupNetworkType() {
        return NetworkUtil.getNetConnType(MicroContext.getApplication()).toUpperCase();
    }

    /**
     * Opens the "add_feedback" route with the id under "hdId", hdType 2 and the source marked as
     * "choose_feedback".
     */
    public static void gotoFeedbackActivity(Context ctx, String ddid) {
        Bundle bundle = new Bundle();
        bundle.putString("hdId", ddid);
        bundle.putString("extra_from", "choose_feedback");
        bundle.putInt("hdType", 2);
        UrlRouter.execute(UrlRouter.makeBuilder(ctx, "add_feedback").putExtras(bundle));
    }

    /**
     * Opens "helpCenter" on its "categorieLast" page for the same id and hdType, with the given
     * title.
     */
    public static void gotoFeedbackActivity2(Context ctx, String ddid, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("hdId", ddid);
        bundle.putString("key", "categorieLast");
        bundle.putInt("hdType", 2);
        bundle.putString("title", title);
        UrlRouter.execute(UrlRouter.makeBuilder(ctx, "helpCenter").putExtras(bundle));
    }

    /**
     * Opens "helpCenter" in search mode, with the category as the keyword.
     */
    public static void gotoGroupFeedbackActivity(Context ctx, String category, String entryType) {
        Bundle bundle = new Bundle();
        bundle.putString("key", "search");
        bundle.putString("keyword", category);
        bundle.putString("entryType", entryType);
        UrlRouter.execute(UrlRouter.makeBuilder(ctx, "helpCenter").putExtras(bundle));
    }

    /**
     * 移除设备弹窗
     *
     * @return 对话框
     */
    public static AlertDialog removeDeviceDialog(final Context context, int res, final DialogInterface.OnClickListener positive) {

        // Closes the dialog before forwarding the click. With a null listener the confirm button
        // only closes the dialog.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (positive != null) {
                    positive.onClick(dialog, which);
                }
            }
        };

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.Dialog_Alert_NoTitle);
        dialogBuilder.setPositiveButton(R.string.thing_confirm, listener);
        dialogBuilder.setMessage(context.getString(res));
        // Back and outside taps do not close the dialog, so the confirm button is the only way
        // out.
        dialogBuilder.setCancelable(false);
        AlertDialog dialog = dialogBuilder.create();
        // The dialog is already showing when it is returned, so callers must not call show again.
        dialog.show();
        return dialog;
    }


    public static DeviceBean getDeviceBeanInstance(GroupBean group){
        if(group == null)
            return null;
        DeviceBean deviceBean = new DeviceBean();
        // The product is looked up by id and version together. If none is found, the panel config
        // and product bean stay unset, and wrapCommonProperty then leaves out "capability".
        ProductBean productBean = ThingHomeSdk.getDataInstance().getProductBeanByVer(group.getProductId(),group.getProductVer());
        if( productBean!= null){
            deviceBean.setPanelConfig(productBean.getPanelConfig());
            deviceBean.setProductBean(productBean);
        }
        // The group's numeric id becomes the devId as a decimal string, e.g. 123 gives "123".
        deviceBean.setDevId(group.getId() + "");
        deviceBean.setDps(group.getDps());
        deviceBean.setIsShare(group.isShare());
        deviceBean.setLocalKey(group.getLocalKey());
        deviceBean.setProductId(group.getProductId());
        deviceBean.setProductVer(group.getProductVer());
        deviceBean.setTime(group.getTime());
        deviceBean.setPv(group.getPv());
        // A group-based bean is always marked online, whatever the state of its members.
        deviceBean.setIsOnline(true);
        deviceBean.setName(group.getName());
        deviceBean.setIconUrl(group.getIconUrl());
        deviceBean.setDpCodes(group.getDpCodes());
        return deviceBean;
    }

    public static boolean isGlobalDebug(){
        return GlobalConfig.DEBUG;
    }


}
