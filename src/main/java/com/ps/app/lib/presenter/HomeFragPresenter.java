/*
 * Drives a home screen. It fetches user info and ads from the app's API and then the marquee text,
 * picks the current home from the cloud SDK's home list, loads that home's devices and sharer
 * details, and removes devices or received shares. One instance is both the home-change listener,
 * registered in injectLifecycle, and the device-status listener for the current home, registered
 * in queryEquipmentList. SDK events are forwarded to the view. detachModel removes both listeners.
 * Every callback checks mView for null first, so results that arrive with no view attached are
 * dropped, or only logged.
 */
package com.ps.app.lib.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.lib.bean.HomeDeviceBean;
import com.ps.app.lib.bean.MarqueeBean;
import com.ps.app.lib.bean.UserInfo;
import com.ps.app.lib.model.HomeFragModel;
import com.ps.app.lib.view.HomeFragView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.bean.ErrorTipsBean;
import com.ps.app.main.lib.bind.ConfigErrorLog;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.app.main.lib.utils.ErrorTipsUtils;
import com.trello.rxlifecycle4.LifecycleProvider;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Because this instance is itself the listener for both SDK interfaces, every register and
 * unregister call must pass this same object.
 */
public class HomeFragPresenter extends BasePresenter<HomeFragModel, HomeFragView> implements ITuyaHomeDeviceStatusListener,
    ITuyaHomeChangeListener {

    public HomeFragPresenter(Context context) {
        super(context);
    }

    @Override
    public HomeFragModel initModel() {
        return new HomeFragModel(mContext);
    }

    @Override
    public void injectLifecycle(LifecycleProvider key) {
        // Registering the home-change listener here, rather than in the constructor, pairs it with
        // the unregister in detachModel.
        super.injectLifecycle(key);
        mModel.registerTuyaHomeChangeListener(this);
    }

    /**
     * The marquee is requested only from the success path and only with a view attached, so a
     * failed user-info call also skips the marquee.
     */
    public void getUserInfo() {
        mModel.getUserInfo(new ApiObserver<UserInfo>(mContext, new ApiResultListener<UserInfo>() {
            @Override
            public void onSuccess(int code, String msg, UserInfo data) {
                LogUtils.d("onSuccess" + data.getAds());
                if (mView == null) {
                    return;
                }
                mView.adsSuccess(data);
                getMarqueeData();
            }

            @Override
            public void onError(int errCode, String error) {
                LogUtils.d("onError = " + errCode + ",error = " + error);
                LogUtils.d(errCode + ":" + error);
                if (mView == null) {
                    return;
                }
                mView.adsFailed(errCode, error);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    public void getMarqueeData() {
        mModel.getMarqueeData(new ApiObserver<>(mContext, new ApiResultListener<List<MarqueeBean>>() {
            @Override
            public void onSuccess(int code, String msg, List<MarqueeBean> data) {
                LogUtils.d("getMarqueeData" + JSON.toJSONString(data));
                if (mView == null) {
                    return;
                }
                // Each message is followed by one space, so messages "A" and "B" give "A B " with
                // a trailing space. A null or empty list gives an empty string, which is still
                // passed to the view.
                StringBuilder stringBuilder = new StringBuilder();
                if (data != null && data.size() > 0){
                    for (int i = 0; i < data.size(); i++) {
                        stringBuilder.append(data.get(i).getMessage());
                        stringBuilder.append(" ");
                    }
                }
                mView.marqueeSuccess(stringBuilder.toString());
            }

            // Failures are only logged, and the view gets no call.
            @Override
            public void onError(int errCode, String error) {
                LogUtils.d("onError = " + errCode + ",error = " + error);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Sends the SDK device id, the home id as a decimal string and the product id to the app's
     * API. The outcome is only logged, so callers get no success or failure signal.
     */
    public void loadBind(String deviceId, long homeId, String productId) {
        HashMap<String, String> map = new HashMap<>(3);
        map.put("tuyaDeviceId", deviceId);
        map.put("tuyaHomeId", String.valueOf(homeId));
        map.put("productId", productId);
        mModel.loadBind(map, new ApiObserver<>(mContext, new ApiResultListener<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                LogUtils.d("onSuccess");
            }

            @Override
            public void onError(int errCode, String error) {
                LogUtils.d("onError = " + error);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Posts the given log through the model. The result is only logged.
     */
    public void uploadConfigErrorLog(ConfigErrorLog configErrorLog) {
        mModel.uploadConfigErrorLog(configErrorLog, new ApiObserver<>(mContext, new ApiResultListener<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                LogUtils.d("onSuccess");
            }

            @Override
            public void onError(int errCode, String error) {
                LogUtils.d("onError = " + error);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Chooses which home the view shows. A home saved locally as JSON is preferred, then an admin
     * home.
     */
    public void queryHome() {
        mModel.queryHome(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> list) {
                LogUtils.d(JSON.toJSONString(list));
                // The saved home is read from SPStaticUtils under a key equal to the stored
                // username value, and only its homeId is used for matching.
                String sp = SPStaticUtils.getString(SPStaticUtils.getString("username"), "");

                LogUtils.d("本地保存 ：" + sp);
                HomeBean homeBean = null;
                if (!TextUtils.isEmpty(sp)) {
                    homeBean = JSON.parseObject(sp, HomeBean.class);
                }
                HomeBean defHomeBean = null;
                // With no saved home, the view gets queryHomeSuccess for each admin home in list
                // order: several calls if several homes are admin, none if no home is.
                if (homeBean == null) {
                    for (int i = 0; i < list.size(); i++) {
                        HomeBean bean = list.get(i);
                        if (bean.isAdmin()) {
                            if (mView == null) {
                                return;
                            }
                            mView.queryHomeSuccess(bean, list);
                            LogUtils.d("本地没有保存-----");
                        }
                    }
                } else {
                    // The first home whose id equals the saved id is sent at once and the method
                    // returns. Until then the last admin home seen is kept as a fallback. Example:
                    // list [A admin id 1, B id 2] with saved id 3 gives no match, so A is sent.
                    for (int i = 0; i < list.size(); i++) {
                        HomeBean bean = list.get(i);
                        if (bean.isAdmin()) {
                            defHomeBean = bean;
                        }
                        if (bean.getHomeId() == homeBean.getHomeId()) {
                            if (mView == null) {
                                return;
                            }
                            mView.queryHomeSuccess(bean, list);
                            return;
                        }

                    }
                    if (mView == null) {
                        return;
                    }
                    // defHomeBean is still null when no home is admin, and the view then receives
                    // null together with the list.
                    mView.queryHomeSuccess(defHomeBean, list);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (mView == null) {
                    return;
                }
                mView.queryFailed(errorCode, error);
                LogUtils.d("errorCode = " + errorCode + ",error = " + error);
            }
        });
    }

    /**
     * Id of the home whose device-status listener is currently registered. It is 0 until
     * queryEquipmentList first runs, and detachModel reads it to unregister.
     */
    private long homeId;

    /**
     * Refreshes one home's device list. It also moves the device-status listener to that home
     * before the request, so status events match the list being shown.
     */
    public void queryEquipmentList(final long homeId) {
        // The listener is registered again only when the home changes, so repeated refreshes of
        // the same home do not add duplicate listeners. The listener of the previous home is
        // unregistered first, so detachModel has only the current one to remove.
        if (this.homeId != homeId) {
            mModel.unRegisterHomeDeviceStatusListener(this.homeId, this);
            mModel.registerHomeDeviceStatusListener(homeId, this);
            this.homeId = homeId;
        }
        mModel.queryEquipmentList(this.homeId, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                // Devices are read from the SDK's local data cache for the home after the request
                // succeeds, not from the returned HomeBean. Each device becomes a type-0 entry
                // with no sharer info.
                List<DeviceBean> allDeviceList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
                List<HomeDeviceBean> list = new ArrayList<>();

                for (DeviceBean device : allDeviceList) {
                    LogUtils.i("queryEquipmentList  devId :" + device.getDevId() + ",isShare :" + device.isShare);
                    LogUtils.d("name = " + device.getName());
                    list.add(HomeDeviceBean.newInstance(0, device, null));
                }
                // Shared devices are not added one by one. A single type-1 entry with no device
                // marks that a shared section exists, and the raw shared list goes to the view
                // separately. Example: 3 own devices and 2 shared give 4 entries.
                List<DeviceBean> sharedDeviceList = homeBean.getSharedDeviceList();

                if (!sharedDeviceList.isEmpty()) {
                    list.add(HomeDeviceBean.newInstance(1, null, null));
                }
                if (mView == null) {
                    return;
                }
                mView.queryDeviceListSuccess(list, sharedDeviceList);
            }

            // The view gets no call on failure. The error is logged only while a view is attached.
            @Override
            public void onError(String errorCode, String error) {
                if (mView == null) {
                    return;
                }
                LogUtils.d("errorCode = " + errorCode + ",error = " + error);
            }
        });
    }

    /**
     * Asks who shared this device, and gives the view one type-2 entry that holds both the device
     * and the sharer info.
     */
    public void queryShareDevFromInfo(DeviceBean deviceBean) {
        mModel.queryShareDevFromInfo(deviceBean.getDevId(), new ITuyaResultCallback<SharedUserInfoBean>() {

            @Override
            public void onSuccess(SharedUserInfoBean result) {
                if (mView == null) {
                    return;
                }
                mView.queryShareDeviceListSuccess(HomeDeviceBean.newInstance(2, deviceBean, result));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (mView == null) {
                    return;
                }
                mView.queryFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * On success loadUnbind is called before the view check, so it runs even with no view
     * attached. Failures go to queryFailed.
     */
    public void removeDevice(String devId) {
        mModel.removeDevice(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtils.i("removeDevice onError  code " + " " + code + "  error" + error);
                if (mView == null) {
                    return;
                }
                mView.queryFailed(code, error);
            }

            @Override
            public void onSuccess() {
                loadUnbind(devId);
                LogUtils.i("removeDevice onSuccess");
                if (mView == null) {
                    return;
                }
                mView.removeDeviceSuccess();
            }
        });
    }

    /**
     * Does the same as the id overload, but on failure also queues an error report naming the
     * device. The report is queued only while a view is attached, because the null check returns
     * first.
     */
    public void removeDevice(DeviceBean deviceBean) {
        mModel.removeDevice(deviceBean.getDevId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtils.i("removeDevice onError  code " + " " + code + "  error" + error);
                if (mView == null) {
                    return;
                }
                mView.queryFailed(code, error);
                addTempError(error, deviceBean.getName());

            }

            @Override
            public void onSuccess() {

                loadUnbind(deviceBean.getDevId());

                LogUtils.i("removeDevice onSuccess");
                if (mView == null) {
                    return;
                }
                mView.removeDeviceSuccess();
            }
        });
    }

    /**
     * Builds an unbind report from the app name and version, the country, server, username and uid
     * read from SPStaticUtils, and the product name. It adds one log entry with a fixed code, the
     * error message, an empty input and the current time in milliseconds, then queues it through
     * ErrorTipsUtils.addTempError.
     */
    private void addTempError(String message, String productName) {
        ErrorTipsBean errorTipsBean = new ErrorTipsBean();
        errorTipsBean.setLogType("unbind");
        errorTipsBean.setAppName(AppUtils.getAppName());
        errorTipsBean.setAppVersion(AppUtils.getAppVersionName());
        errorTipsBean.setCountryCode(SPStaticUtils.getString("countryCode"));
        errorTipsBean.setCountryAbbr(SPStaticUtils.getString("countryAbbr"));
        errorTipsBean.setRegion(SPStaticUtils.getString("server"));
        errorTipsBean.setUsername(SPStaticUtils.getString("username"));
        errorTipsBean.setUid(SPStaticUtils.getString("uid"));
        errorTipsBean.setProductName(productName);
        List<ErrorTipsBean.LogsBean> logs = new ArrayList<>();
        ErrorTipsBean.LogsBean logsBean = new ErrorTipsBean.LogsBean();
        logsBean.setCode("14001");
        logsBean.setMsg(message);
        logsBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
        logsBean.setInput("");
        logs.add(logsBean);
        errorTipsBean.setLogs(logs);
        ErrorTipsUtils.addTempError(errorTipsBean);
    }

    public void loadUnbind(String devId) {
    }

    /**
     * Passes straight to the model, with no view callback.
     */
    public void onDeviceDestroy(String devId) {
        mModel.onDeviceDestroy(devId);
    }

    /**
     * Drops a device share this account received. Both outcomes are only logged.
     */
    public void removeReceivedDevShare(String devId) {
        mModel.removeReceivedDevShare(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtils.i("removeReceivedDevShare onError  code " + " " + code + "  error" + error);
            }

            @Override
            public void onSuccess() {
                LogUtils.i("removeReceivedDevShare onSuccess");
            }
        });
    }

    /**
     * Reports the device as active to the app's API. The result is only logged.
     */
    public void deviceActive(String devId) {
        mModel.deviceActive(devId, new ApiObserver<>(mContext, new ApiResultListener<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                LogUtils.d("onSuccess");
            }

            @Override
            public void onError(int errCode, String error) {
                LogUtils.d("onError = " + error);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @Override
    public void onServerConnectSuccess() {

    }

    /**
     * Events come only for the home registered in queryEquipmentList. They are logged and
     * forwarded unchanged while a view is attached.
     */
    @Override
    public void onDeviceDpUpdate(String devId, String dpStr) {
        LogUtils.i("onDeviceDpUpdate devId = " + devId + "   dpStr" + dpStr);
        if (mView == null) {
            return;
        }
        mView.onDeviceDpUpdate(devId, dpStr);
    }

    @Override
    public void onDeviceStatusChanged(String devId, boolean online) {
        LogUtils.i("onDeviceStatusChanged devId" + devId + "   online" + online);
        if (mView == null) {
            return;
        }
        mView.onDeviceStatusChanged(devId, online);
    }

    @Override
    public void onDeviceInfoUpdate(String devId) {
        LogUtils.i("onDeviceInfoUpdate devId" + devId);
        if (mView == null) {
            return;
        }
        mView.onDeviceInfoUpdate(devId);
    }

    /**
     * Unregisters using the homeId field, which is the last home passed to queryEquipmentList.
     * Both listeners are removed before super.detachModel runs.
     */
    @Override
    public void detachModel() {
        mModel.unRegisterHomeDeviceStatusListener(homeId, this);
        mModel.unRegisterTuyaHomeChangeListener(this);
        super.detachModel();
    }

    /**
     * Besides telling the view, posts a BaseEvent with a fixed code on the default EventBus. The
     * post is skipped when no view is attached.
     */
    @Override
    public void onHomeAdded(long homeId) {
        LogUtils.i("registerTuyaHomeChangeListener 家庭添加成功  homeId " + homeId);
        if (mView == null) {
            return;
        }
        mView.onHomeAdded(homeId);
        EventBus.getDefault().post(new BaseEvent<>(4100));
    }

    @Override
    public void onHomeInvite(long homeId, String homeName) {
        LogUtils.i("registerTuyaHomeChangeListener 家庭邀请  homeId " + homeId + "  homeName" + homeName);
        if (mView == null) {
            return;
        }
        mView.onHomeInvite(homeId, homeName);
    }

    @Override
    public void onHomeRemoved(long homeId) {
        LogUtils.i("registerTuyaHomeChangeListener 家庭删除成功  homeId " + homeId);
        if (mView == null) {
            return;
        }
        mView.onHomeRemoved(homeId);
    }

    @Override
    public void onHomeInfoChanged(long homeId) {
        LogUtils.i("registerTuyaHomeChangeListener 家庭信息变更  homeId " + homeId);
        if (mView == null) {
            return;
        }
        mView.onHomeInfoChanged(homeId);
    }

    /**
     * The size is logged before the null check, so the list must be non-null even when no view is
     * attached.
     */
    @Override
    public void onSharedDeviceList(List<DeviceBean> sharedDeviceList) {
        LogUtils.i("registerTuyaHomeChangeListener 分享设备列表变更  sharedDeviceList " + sharedDeviceList.size());
        if (mView == null) {
            return;
        }
        mView.onSharedDeviceList(sharedDeviceList);
    }

    /**
     * Shared group changes are only logged. Nothing reaches the view.
     */
    @Override
    public void onSharedGroupList(List<GroupBean> sharedGroupList) {
        LogUtils.i("registerTuyaHomeChangeListener 分享设备列表变更  onSharedGroupList " + sharedGroupList.size());

    }
}
