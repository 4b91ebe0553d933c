/*
 * Large-screen variant of the loading page that keeps the parent's flow but sizes the root layout
 * to an area whose proportions follow the display's short-to-long side ratio. It opts into a
 * custom theme. On Android 8.0 it clears the requested screen orientation.
 */
package com.calverex.smart.panelcaller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class PanelCallerLoadingHDActivity extends PanelCallerLoadingActivity {

    /**
     * Static methods are hidden, not overridden, so callers must call this class's startActivity
     * to open the HD page; the extras and flags match the parent's.
     */
    public static void startActivity(Activity activity, Long groupId, String devId) {
        Intent intent = new Intent(activity, PanelCallerLoadingHDActivity.class);
        if(groupId != null){
            intent.putExtra(GROUP_ID, groupId);
        }

        if(!TextUtils.isEmpty(devId)){
            intent.putExtra(DEV_ID, devId);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void setLayoutParams(){
        LinearLayout mLayout = findViewById(R.id.layout_pre_loading);
        // p[0] is the width and p[1] the height from getSafeAreaSize.
        int[] p = getSafeAreaSize(this);
        // The root layout's params are replaced outright, so the XML width and height no longer
        // apply.
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(p[0], p[1]);
        mLayout.setLayoutParams(lp);
    }

    @Override
    protected String getPageName() {
        return "PanelCallerLoadingHDActivity";
    }

    @Override
    protected boolean isUseCustomTheme() {
        return true;
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        // Only on API 26 is the orientation request set to unspecified; both branches report
        // false.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            //8.0设备上不限定屏幕方向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        }
        return false;
    }

    /**
     * 按屏幕宽高比计算安全区域尺寸，失败时返回null
     *
     * @return w,h
     */
    public static int[] getSafeAreaSize(Context context) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            DisplayMetrics realMetrics= context.getResources().getDisplayMetrics();
            // The copy starts from the resource metrics, then the default display's metrics
            // overwrite it.
            metrics.setTo(realMetrics);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int statusBarHeight = getStatusBarHeight(context);
            // The status bar height is taken off twice; with heightPixels 1080 and a 60-pixel bar,
            // height = 1080 - 120 = 960.
            int height = metrics.heightPixels - statusBarHeight * 2;
            // Width keeps the screen's short-to-long side ratio against the reduced height; with
            // heightPixels 1080, widthPixels 1920 and height 960, width = 1080 * 960 / 1920 = 540.
            int width = Math.min(metrics.heightPixels, metrics.widthPixels) * height / Math.max(metrics.heightPixels, metrics.widthPixels);
            return new int[]{width, height};
        } catch (Exception e) {
            return null;
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the platform dimen is not found, so the height then stays
        // 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
