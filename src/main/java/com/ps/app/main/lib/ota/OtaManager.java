/*
 * Checks a device's firmware upgrade info through the Tuya OTA SDK, opens the upgrade screen when
 * an upgrade is available or when entered from settings, and runs the upgrade while a popup shows
 * progress. The constructor fetches info and attaches the listener; the OtaActivity callback calls
 * startOta, and listener outcomes release the OTA instance, dismiss the popup through mHandler
 * and, on success or timeout, fetch fresh info that is posted on EventBus. The instance, activity
 * and infoBeans are shared between these callbacks, and destroyOta nulls the instance and
 * activity.
 */
package com.ps.app.main.lib.ota;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.app.main.lib.bean.OtaBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.view.OtaPopWindow;
import com.ps.app.main.lib.view.OtaViewCallback;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OtaManager implements Serializable {
    /**
     * Replaced by setActivity when the upgrade screen starts the update, and set to null by
     * destroyOta once an instance is released.
     */
    private Activity activity;
    private OtaPopWindow otaPopWindow;
    private final String devId;
    private boolean isSettingIn;
    private final boolean isAdmin;
    private final boolean isShared;
    private ITuyaOta iTuyaOta;
    /**
     * Created only for admin, unshared devices; any message it receives, whatever its code,
     * dismisses the progress popup on the main thread.
     */
    private Handler mHandler;

    private HasUpdateListener mHasUpdateListener;

    /**
     * Firmware entries from the fetches; getOtaInfo appends to it, refreshOtaInfo clears it first,
     * and both hand it to an OtaBean.
     */
    private List<UpgradeInfoBean> infoBeans = new ArrayList<>();

    public OtaManager(Activity activity, boolean isSettingIn, String devId, boolean isAdmin, boolean isShared) {
        this(activity,isSettingIn,devId,isAdmin,isShared,null);
    }
    public OtaManager(Activity activity, boolean isSettingIn, String devId, boolean isAdmin, boolean isShared,HasUpdateListener hasUpdateListener) {
        mHasUpdateListener=hasUpdateListener;
        this.activity = activity;
        this.devId = devId;
        this.isSettingIn = isSettingIn;
        this.isAdmin = isAdmin;
        this.isShared = isShared;
        // Only the owner of an unshared device gets an OTA instance, a fetch and the handler; for
        // others these stay null and startOta returns without doing anything.
        if (isAdmin && !isShared) {
            iTuyaOta = TuyaHomeSdk.newOTAInstance(devId);
            getOtaInfo();
            setOtaListener();
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (otaPopWindow != null)
                        otaPopWindow.dismissOtaPop();
                }
            };
        }
    }

    /**
     * Keeps only entries of type 0 and 9, stores whether any of them has a nonzero upgrade status
     * under the device id key, and records the current version of each type 9 entry as
     * mcu_version.
     */
    public void getOtaInfo() {
        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {

            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                boolean isUpdate = false;
                for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
                    if (upgradeInfoBean != null) {
                        if (upgradeInfoBean.getType() == 0) {
                            infoBeans.add(upgradeInfoBean);
                            if (upgradeInfoBean.getUpgradeStatus() != 0) {
                                isUpdate = true;
                            }
                        } else if (upgradeInfoBean.getType() == 9) {
                            infoBeans.add(upgradeInfoBean);
                            if (upgradeInfoBean.getUpgradeStatus() != 0) {
                                isUpdate = true;
                            }
                            SPStaticUtils.put("mcu_version", "V" + upgradeInfoBean.getCurrentVersion());
                        }
                    }
                }
                SPStaticUtils.put(devId, isUpdate);
                if (infoBeans.size() > 0) {
                    for (int i = 0; i < infoBeans.size(); i++) {
                        // Opens the upgrade screen once, at the first entry with an upgrade, or at
                        // the first entry of any when entered from settings; for example statuses
                        // 0 then 1 with isSettingIn false skip index 0 and open at index 1. If no
                        // entry qualifies the instance is released; an empty list leaves it in
                        // place.
                        if (infoBeans.get(i).getUpgradeStatus() != 0 || isSettingIn) {

                            if (mHasUpdateListener!=null){
                                mHasUpdateListener.hasUpdate();
                            }

                            OtaBean otaBean = new OtaBean();
                            otaBean.setInfoBeans(infoBeans);
                            OtaActivity.skip(OtaManager.this.activity, otaBean, new OtaViewCallback() {
                                @Override
                                public void startOtaAndShow(Activity activity, View view) {
                                    // The upgrade screen passes its own activity, so later work is
                                    // tied to it rather than to the one that launched the check.
                                    OtaManager.this.setActivity(activity);
                                    startOta(activity, view);
                                }
                            });
                            return;
                        }
                    }
                    destroyOta();
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.d(s + s1);
                destroyOta();
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Used after an update finishes or times out: rebuilds infoBeans from scratch, saves the
     * upgrade flag under the device id, and posts event 3031 with the entries instead of opening a
     * screen.
     */
    public void refreshOtaInfo() {
        LogUtils.d("refreshOtaInfo 1");
        // A fresh OTA instance is made, so the listener is attached to it again.
        iTuyaOta = TuyaHomeSdk.newOTAInstance(devId);
        setOtaListener();
        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                infoBeans.clear();
                for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
                    if (upgradeInfoBean != null) {
                        if (upgradeInfoBean.getType() == 0) {
                            infoBeans.add(upgradeInfoBean);
                        } else if (upgradeInfoBean.getType() == 9) {
                            infoBeans.add(upgradeInfoBean);
                            SPStaticUtils.put("mcu_version", "V" + upgradeInfoBean.getCurrentVersion());
                        }
                    }
                }
                // When no type 0 or 9 entry came back, neither the flag nor the event is written.
                if (infoBeans.size() > 0) {
                    boolean isHasOtaInfo = false;
                    for (int i = 0; i < infoBeans.size(); i++) {
                        if (infoBeans.get(i).getUpgradeStatus() != 0) {
                            isHasOtaInfo = true;
                        }
                    }
                    SPStaticUtils.put(devId, isHasOtaInfo);
                    LogUtils.d("refreshOtaInfo 2");
                    OtaBean otaBean = new OtaBean();
                    otaBean.setInfoBeans(OtaManager.this.infoBeans);
                    EventBus.getDefault().post(new BaseEvent<>(3031, otaBean));
                }
            }

            @Override
            public void onFailure(String code, String error) {
                LogUtils.d(code+error);
                destroyOta();
            }
        });
    }

    public void showOtaPop(Activity activity, View view) {
        // The popup is made once and reused; a call while it is showing does nothing.
        if (otaPopWindow == null)
            otaPopWindow = new OtaPopWindow(activity);
        if (!otaPopWindow.isShowing()) {
            otaPopWindow.show(view);
        }
    }

    public void setOtaListener() {
        if (iTuyaOta == null)
            return;
        iTuyaOta.setOtaListener(new IOtaListener() {
            @Override
            public void onSuccess(int type) {
                // Each final outcome releases the instance and dismisses the popup at once;
                // success and timeout then fetch again, which builds a new instance, while failure
                // leaves it null until startOta rebuilds it.
                destroyOta();
                mHandler.sendEmptyMessage(1);
                ToastUtils.getDefaultMaker().show(R.string.lib_main_update_sucess);
                refreshOtaInfo();
            }

            @Override
            public void onFailure(int otaType, String code, String error) {
                destroyOta();
                mHandler.sendEmptyMessage(1);
                LogUtils.d(code+error);
            }

            @Override
            public void onProgress(int otaType, int progress) {
                // Progress reaches the popup only once showOtaPop has created it.
                if (otaPopWindow != null)
                    otaPopWindow.setProgressBar(progress);
                LogUtils.d("otaType = " + otaType + ",progress = " + progress);
            }

            @Override
            public void onTimeout(int i) {
                destroyOta();
                mHandler.sendEmptyMessage(1);
                LogUtils.d("onTimeout");
                refreshOtaInfo();
            }

            @Override
            public void onStatusChanged(int status, int otaType) {
                LogUtils.d("otaStatus = " + status + ",otaType = " + otaType);
            }

            @Override
            public void onFailureWithText(int i, String s, OTAErrorMessageBean otaErrorMessageBean) {
                destroyOta();
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    public void startOta(Activity activity, View view) {
        // After a failed update the instance was released, so a retry makes a new one.
        if (iTuyaOta == null && isAdmin && !isShared) {
            iTuyaOta = TuyaHomeSdk.newOTAInstance(devId);
            setOtaListener();
        }
        if (iTuyaOta == null)
            return;
        showOtaPop(activity, view);
        iTuyaOta.startOta();
        // Drops any pending dismissal from an earlier start, then schedules one after 120000 ms,
        // two minutes, so the popup closes even if no listener outcome arrives.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> mHandler.sendEmptyMessage(1), 120000);

    }

    public void destroyOta() {
        new NullPointerException().printStackTrace();
        // Clears the activity only when an OTA instance exists, and sets iTuyaOta to null after
        // destroy.
        if (iTuyaOta != null) {
            iTuyaOta.onDestroy();
            iTuyaOta = null;
            activity = null;
        }
    }

    public interface HasUpdateListener {
        void hasUpdate();
    }
}
