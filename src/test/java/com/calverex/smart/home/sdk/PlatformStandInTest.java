package com.calverex.smart.home.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformStandInTest {
    @Test
    public void scratch() {
        StandInPlatform.reset();
        List<String> log = new ArrayList<>();
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            public void onSuccess(List<HomeBean> homeBeans) { log.add("homes " + homeBeans.size()); }
            public void onError(String c, String e) { log.add("err " + c); }
        });
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("1", "u100001", "demo1234", new ILoginCallback() {
            public void onSuccess(User user) { log.add("login " + user.getUid()); }
            public void onError(String c, String e) { log.add("loginerr"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            public void onSuccess(List<HomeBean> homeBeans) { log.add("homes " + homeBeans.size() + " " + homeBeans.get(0).getDeviceList().size() + " " + homeBeans.get(0).getSharedDeviceList().size()); }
            public void onError(String c, String e) { log.add("err " + c); }
        });
        TuyaHomeSdk.newDeviceInstance("dev_plug").registerDevListener(new IDevListener() {
            public void onDpUpdate(String devId, String dpStr) { log.add("dp " + devId + dpStr); }
            public void onRemoved(String devId) { log.add("removed " + devId); }
            public void onStatusChanged(String devId, boolean online) {}
            public void onNetworkStatusChanged(String devId, boolean status) {}
            public void onDevInfoUpdate(String devId) { log.add("info " + devId); }
        });
        TuyaHomeSdk.newDeviceInstance("dev_plug").publishDps("{\"1\":false}", new IResultCallback() {
            public void onError(String c, String e) { log.add("puberr " + c); }
            public void onSuccess() { log.add("pubok"); }
        });
        TuyaHomeSdk.newDeviceInstance("dev_plug").renameDevice("Lamp", null == null ? new IResultCallback() {
            public void onError(String c, String e) {}
            public void onSuccess() { log.add("renamed"); }
        } : null);
        shadowOf(Looper.getMainLooper()).idle();
        log.add("dps " + TuyaHomeSdk.getDataInstance().getDeviceBean("dev_plug").getDps() + " " + ThingHomeSdk.getDataInstance().getDeviceBean("dev_plug").getName());
        ThingHomeSdk.newDeviceInstance("dev_plug").removeDevice(new com.calverex.smart.sdk.api.IResultCallback() {
            public void onError(String c, String e) {}
            public void onSuccess() { log.add("rm ok"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("LOG " + log + " " + TuyaHomeSdk.getDataInstance().getHomeDeviceList(1001).size());
        com.calverex.smart.api.router.UrlRouter.execute(com.calverex.smart.api.router.UrlRouter.makeBuilder(null, "nothing"));
        assertNotNull(com.calverex.smart.api.MicroContext.getApplication());
    }
}
