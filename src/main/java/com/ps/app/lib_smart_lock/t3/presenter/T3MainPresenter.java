/*
 * Backs the T3 main screen with lookups through the model. getLockRecord queries recent records
 * for the device in CheckDevice.DEVICE_ID and passes the LogsListBean or error text to the view.
 * It first triggers getUserId, which fills the static T3MainActivity.lockUserBean cache.
 * getHomeUsers chains the current-user and home-member calls, turns the member JSON into UserBean
 * objects with their password unlock modes, and returns the first type-10 member through the
 * caller's callback.
 */
package com.ps.app.lib_smart_lock.t3.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.activity.T3MainActivity;
import com.ps.app.lib_smart_lock.t3.bean.HomeUserBean;
import com.ps.app.lib_smart_lock.t3.bean.LockUserBean;
import com.ps.app.lib_smart_lock.t3.bean.LogsListBean;
import com.ps.app.lib_smart_lock.t3.bean.UserBean;
import com.ps.app.lib_smart_lock.t3.model.T3MainModel;
import com.ps.app.lib_smart_lock.t3.utils.T3LogsUtils;
import com.ps.app.lib_smart_lock.t3.view.T3MainView;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T3MainPresenter extends BaseSmartLockPresenter<T3MainModel, T3MainView> {

    public T3MainPresenter(Context context) {
        super(context);
    }

    @Override
    public T3MainModel initModel() {
        return new T3MainModel(mContext);
    }

    /**
     * memberId is sent as userId; the category, user-id and row-key filters stay as JSON nulls.
     */
    public void getLockRecord(String memberId){
        // Starts filling the lock-user cache asynchronously; the query below does not wait for it.
        getUserId();
        Map<String , Object> dataMap = new HashMap<>();
        dataMap.put("devId",CheckDevice.DEVICE_ID);
        dataMap.put("logCategories",null);
        dataMap.put("userIds",null);
        dataMap.put("onlyShowMediaRecord",false);
        dataMap.put("startTime",0);
        // The window runs from epoch 0 to one minute past now, so a clock of 1,000,000 ms gives
        // endTime 1,060,000 and records stamped up to a minute after the local clock still fall
        // inside.
        dataMap.put("endTime",System.currentTimeMillis() + 60000);
        dataMap.put("lastRowKey",null);
        // Only one page of at most three records is requested; with lastRowKey null, no paging
        // cursor is sent.
        dataMap.put("limit",3);
        dataMap.put("userType",0);
        dataMap.put("userId", memberId);
        LogUtils.d("getLockRecord1 = " +JSON.toJSONString(dataMap));
        mModel.getLockRecord(dataMap, new IThingDataCallback<LogsListBean>() {
            @Override
            public void onSuccess(LogsListBean result) {
                T3LogsUtils.d("getLockRecord1 " , JSON.toJSONString(result));
                // With no view attached when the reply arrives, the result is only logged.
                if (mView != null) {
                    T3LogsUtils.d("getLockRecord " , JSON.toJSONString(result.getRecords()));
                    mView.getLockRecordSuccess(result);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (mView != null) {
                    LogUtils.d("getLockRecord = " + error);
                    mView.getLockRecordFailed(error);
                }
            }
        });
    }

    /**
     * Fetches only while the static cache is null, so calls after a success do nothing; a failure
     * is only logged and leaves the cache null, so the next call retries.
     */
    public void getUserId(){
        if(T3MainActivity.lockUserBean == null){
            mModel.getUserId(new IThingDataCallback<LockUserBean>() {
                @Override
                public void onSuccess(LockUserBean result) {
                    LogUtils.d("result = " + result);
                    T3MainActivity.lockUserBean = result;
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    LogUtils.d("result = " + errorMessage);
                }
            });
        }
    }



    /**
     * Does nothing without a model; otherwise home members are requested only after the
     * current-user call succeeds, and an error from either step goes to callback.onError.
     */
    public void getHomeUsers(IThingDataCallback<UserBean> callback) {
        if(mModel == null){
            return;
        }
        LogUtils.d("getHomeUsers");
        mModel.getCurrentUser(new IThingResultCallback<BLELockUser>() {
            @Override
            public void onSuccess(BLELockUser bean) {
                if(mModel == null){
                    return;
                }
                LogUtils.d("当前账号：" +new Gson().toJson(bean));
                mModel.getHomeUsers(new IThingDataCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("家庭数据：" +result);
                        Type type = new TypeToken<ArrayList<HomeUserBean>>() {}.getType();
                        List<HomeUserBean> homeUserBeans = new Gson().fromJson(result, type);
                        // Type 50 is rewritten to 10, so those members also match the type-10
                        // search at the end.
                        for (HomeUserBean homeUserBean : homeUserBeans) {
                            if (homeUserBean.getUserType() == 50) {
                                homeUserBean.setUserType(10);
                            }
                        }
                        List<UserBean> tempUserBeans = new ArrayList<>();
                        for (HomeUserBean homeUserBean : homeUserBeans) {
                            // The UserBean copies the member's mIsMe flag and is later passed to
                            // createUnlockMode as its BLELockUser, so UserBean has to be a
                            // BLELockUser.
                            UserBean tempUserBean = new UserBean(homeUserBean);
                            tempUserBean.mIsMe = homeUserBean.mIsMe;
                            tempUserBeans.add(tempUserBean);
                            List<HomeUserBean.UnlockDetailBean> unlockDetails = homeUserBean.getUnlockDetail();
                            if(unlockDetails == null){
                                continue;
                            }
                            for (HomeUserBean.UnlockDetailBean unlockDetail : unlockDetails) {
                                // Details with a count of zero or less, or with an empty or null
                                // list, add no unlock modes.
                                if (unlockDetail.getCount() <= 0) {continue;}
                                List<HomeUserBean.UnlockDetailBean.UnlockListBean> unlockLists = unlockDetail.getUnlockList();
                                if (unlockLists == null || unlockLists.isEmpty()) {continue;}

                                // Only dp id 13 is mapped, each entry becoming an
                                // "unlock_password" unlock mode; other dp ids are skipped.
                                switch (unlockDetail.getDpId()) {
                                    case 13:
                                        for (HomeUserBean.UnlockDetailBean.UnlockListBean unlockListBean : unlockLists) {
                                            tempUserBean.addUnlockMode(createUnlockMode(tempUserBean, unlockListBean, "unlock_password"));
                                        }
                                        break;
                                }
                            }
                        }
                        // Delivers only the first type-10 member and stops; if no member has that
                        // type, neither onSuccess nor onError is called.
                        for (int i = 0; i < tempUserBeans.size(); i++) {
                            UserBean tempUserBean = tempUserBeans.get(i);
                            if(tempUserBean.userType == 10){
                                callback.onSuccess(tempUserBean);
                                return;
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        callback.onError(errorCode, errorMessage);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Combines the owner's user id, lock user id and type with one list entry's id, name and
     * op-mode id.
     */
    private UnlockMode createUnlockMode(BLELockUser bleLockUser, HomeUserBean.UnlockDetailBean.UnlockListBean unlockListBean, String unlockType) {
        UnlockMode unlockMode = new UnlockMode();
        unlockMode.userId = bleLockUser.userId;
        // Splits the unlock id on "-": "12-3" gives opmode "12" and unlockId "3", and any further
        // parts are dropped. An id with no hyphen makes split[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] split = unlockListBean.getUnlockId().split("-");
        unlockMode.opmode = split[0];
        unlockMode.unlockId = split[1];
        unlockMode.lockUserId = bleLockUser.lockUserId;
        unlockMode.unlockType = unlockType;
        unlockMode.unlockName = unlockListBean.getUnlockName();
        unlockMode.unlockModeId = String.valueOf(unlockListBean.getOpModeId());
        unlockMode.userType = bleLockUser.userType;
        return unlockMode;
    }
}
