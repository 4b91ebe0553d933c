/*
 * Implements GoogleFlipService: asks the backend whether Google Flip binding is supported and
 * relays the answer to the caller's listener, and checks a global preference flag marking a user
 * who came from Google without logging in, opening GoogleFlipAuthActivity when it is set.
 * checkGoogleFlipStatus only logs, and isLaunchedActivity is a standalone check whose result is
 * only logged by its one caller here.
 */
package com.calverex.smart.google_flip;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.google_flip.model.GoogleFlipBusiness;
import com.calverex.smart.google_flip.view.GoogleFlipAuthActivity;
import com.calverex.smart.social.auth.manager.api.bean.GoogleDpLinkBean;
import com.calverex.smart.social.auth.manager.api.google.GoogleFlipService;
import com.calverex.smart.social.auth.manager.api.google.IThingGoogleFlipBind;
import com.calverex.smart.social.auth.manager.api.google.IThingGoogleFlipDpLink;
import com.calverex.stencil.utils.ActivityUtils;
import com.calverex.stencil.utils.PreferencesGlobalUtil;

import java.util.List;

public class GoogleFlipServiceImpl extends GoogleFlipService {

    private static final String TAG = "GoogleFlipServiceImpl";


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void isSupportBindGoogleFlip(final IThingGoogleFlipDpLink googleFlipDpLink) {
        // A new business object is created per call; the listener may be null, and both outcomes
        // then just log or do nothing.
        GoogleFlipBusiness googleFlipBusiness = new GoogleFlipBusiness();
        googleFlipBusiness.getIsSupportBindGoogleFlip(new Business.ResultListener<GoogleDpLinkBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, GoogleDpLinkBean googleDpLinkBean, String s) {
                // Forwards the response's error code and message as-is to the listener.
                L.e("GoogleFlipService", "isSupportBindGoogleFlip onFailure : " + businessResponse.getErrorCode());
                if (googleFlipDpLink != null) {
                    googleFlipDpLink.onFailure(businessResponse.errorCode, businessResponse.errorMsg);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, GoogleDpLinkBean googleDpLinkBean, String s) {
                if (googleFlipDpLink != null) {
                    // Passes the backend bean through unchanged.
                    googleFlipDpLink.onSuccess(googleDpLinkBean);
                }
            }
        });
    }

    @Override
    public void checkGoogleFlipStatus(final Activity activity, final IThingGoogleFlipBind iThingGoogleFlipBind) {
        // The listener is never called, so callers must not wait on it for a result.
        L.w(TAG,"checkGoogleFlipStatus is no-op!!! because no one use it");
    }

    @Override
    public boolean checkIsFromGoogleButNotLogin(Activity activity) {
        boolean isFromGoogleButNotLogin = getIsFromGoogleButNotLogin();

        if (isFromGoogleButNotLogin) {
            Intent intent = new Intent(activity, GoogleFlipAuthActivity.class);
            intent.putExtra("fromLogin", true);
            // If the activity is already in the task, CLEAR_TOP finishes the activities above it
            // and brings that instance forward.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityUtils.startActivity(activity, intent, 0, true);
            // Its result is only logged; the method still returns the preference flag.
            isLaunchedActivity(activity, GoogleFlipAuthActivity.class);
        }
        return isFromGoogleButNotLogin;
    }


    /**
     * 判断是否有Activity的存在
     *
     * @param context
     * @param cls
     */
    public boolean isLaunchedActivity(Context context, Class<?> cls) {
        // Resolves the component for cls and, if resolvable, scans up to 10 running tasks,
        // returning true only when one has it as base activity; an instance sitting above another
        // base is not counted. On recent Android versions getRunningTasks returns only the
        // caller's own tasks.
        boolean b = false;
        Intent intent = new Intent(context, cls);
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); //获取从栈顶开始往下查找的10个activity
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    b = true;
                    break;  //跳出循环，优化效率
                }
            }
        }
        L.i(TAG, "isLaunchedActivity：" + b);
        return b;
    }

    private boolean getIsFromGoogleButNotLogin() {
        // Read from the global preferences under this fixed key; nothing here writes it.
        return PreferencesGlobalUtil.getBoolean("google_flip_is_from_google");
    }
}
