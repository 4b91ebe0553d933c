// Stand-in for the platform's personal-centre service API (com.calverex.smart.personalcenter.api.PersonalService);
// the service table names its implementation (com.calverex.smart.personal.PersonalServiceImpl).
package com.calverex.smart.personalcenter.api;

import android.app.Activity;
import android.content.Context;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.api.service.MicroService;

public abstract class PersonalService extends MicroService {
    public abstract void getMenuList();

    public abstract String getEchoUrl(String email);

    public abstract String getGoogleUrl(String email);

    public abstract String getPrivate();

    public abstract String getIfTTT(String email);

    public abstract void cancel();

    public abstract void checkGesturePassword(Context context, int flag);

    public abstract void checkGuideScore(Context context);

    public abstract void addEnterAppMessage();

    public abstract void gotoPhoneService(Activity activity, String url);

    public abstract boolean isSetGesturePassword();

    public abstract boolean getPushSettingStatus();

    public abstract void switchPushStatus(int type, Business.ResultListener<Boolean> resultListener);

    public abstract void getPushStatusAsync(Business.ResultListener<Integer> resultListener);
}
