/*
 * Backs user management for a lock: it lists lock users, gathers their unlock methods, and deletes
 * either a lock user or a home member. getAllUnlockModeList chains three requests, one per type,
 * so a single list arrives with fingerprints first, then passwords, then cards. The two deletions
 * are separate. deleteLockUser goes through the lock device with a Boolean result, and
 * deleteHomeUser goes through the SDK member instance by numeric member id.
 */
package com.ps.app.lib_smart_lock.t3.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户管理
 */
public class T3UserManagerModel extends BaseSmartLockModel {

    public T3UserManagerModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    public void getLockUsers1(IThingResultCallback<List<BLELockUser>> callback) {
        mTuyaLockDevice.getLockUsers(callback);
    }


    public void getUnlockModeList(String unlockType, IThingResultCallback<ArrayList<UnlockMode>> callback) {
        mTuyaLockDevice.getUnlockModeList(unlockType, callback);
    }

    /**
     * 获取所有opmode
     */
    public void getAllUnlockModeList(IThingResultCallback<ArrayList<UnlockMode>> callback) {
        // Shared by the nested callbacks, and each success appends before starting the next
        // request. For example, 1 fingerprint, no passwords and 2 cards yield 3 entries, the last
        // two being cards.
        ArrayList<UnlockMode> list = new ArrayList<>();
        getUnlockModeList("unlock_fingerprint", new IThingResultCallback<ArrayList<UnlockMode>>() {
            @Override
            public void onSuccess(ArrayList<UnlockMode> unlockModeList) {
                list.addAll(unlockModeList);

                getUnlockModeList("unlock_password", new IThingResultCallback<ArrayList<UnlockMode>>() {
                    @Override
                    public void onSuccess(ArrayList<UnlockMode> tmp) {
                        list.addAll(tmp);
                        getUnlockModeList("unlock_card", new IThingResultCallback<ArrayList<UnlockMode>>() {
                            @Override
                            public void onSuccess(ArrayList<UnlockMode> unlockModeList) {
                                list.addAll(unlockModeList);
                                // Reached only after all three requests have succeeded.
                                callback.onSuccess(list);
                            }

                            @Override
                            public void onError(String s, String s1) {
                                callback.onError(s,s1);
                            }
                        });
                    }

                    @Override
                    public void onError(String s, String s1) {
                        callback.onError(s,s1);
                    }
                });
            }

            @Override
            public void onError(String s, String s1) {
                // A first-step error is passed on as is, and the password and card requests never
                // run.
                callback.onError(s,s1);
            }
        });
    }


    public void deleteLockUser(BLELockUser user, IThingResultCallback<Boolean> callback) {
        // Works on the lock's user record; home membership is removed separately, through
        // deleteHomeUser.
        mTuyaLockDevice.deleteLockUser(user, callback);
    }

    /**
     * 删除家庭成员
     */
    public void deleteHomeUser(long memberId, IResultCallback callback) {
        // Keyed by the home member id, not by the lock user id.
        ThingHomeSdk.getMemberInstance().removeMember(memberId, callback);
    }
}
