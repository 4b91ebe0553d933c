/*
 * Reads and removes a lock's users and their unlock methods. User and unlock-method reads and user
 * deletion go through the inherited lock device object, while removing a home member goes through
 * the home SDK's member instance. getAllUnlockModeList chains three per-type reads into one list
 * and reports once, with either the full list or the first error. deleteLockUser and
 * deleteHomeUser are independent calls, so a caller that wants both must make both.
 */
package com.ps.app.lib_smart_lock.t1.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.util.ArrayList;
import java.util.List;

public class T1UserManagerModel extends BaseSmartLockModel {
    public T1UserManagerModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    public void getLockUsers1(IThingResultCallback<List<BLELockUser>> callback) {
        mTuyaLockDevice.getLockUsers(callback);
    }


    /**
     * 获取密码、指纹、卡片的详细信息
     *
     * @param type
     * @param callback
     */
    public void getUnlockModeList(String type, IThingResultCallback<ArrayList<UnlockMode>> callback) {
        mTuyaLockDevice.getUnlockModeList(type, callback);
    }

    /**
     * 获取所有的类型（密码、指纹、卡片）
     */
    public void getAllUnlockModeList(IThingResultCallback<ArrayList<UnlockMode>> callback) {
        // The local list collects results from the three nested callbacks. Each read starts only
        // after the previous one succeeds, so the additions happen one at a time.
        ArrayList<UnlockMode> list = new ArrayList<>();
        // Result order is fixed as fingerprints, then passwords, then cards. For example, 0
        // fingerprints, 3 passwords and 1 card give 4 entries with the passwords first.
        getUnlockModeList("unlock_fingerprint", new IThingResultCallback<ArrayList<UnlockMode>>() {
            @Override
            public void onSuccess(ArrayList<UnlockMode> arrayList) {
                list.addAll(arrayList);
                getUnlockModeList("unlock_password", new IThingResultCallback<ArrayList<UnlockMode>>() {
                    @Override
                    public void onSuccess(ArrayList<UnlockMode> arrayList) {
                        list.addAll(arrayList);
                        getUnlockModeList("unlock_card", new IThingResultCallback<ArrayList<UnlockMode>>() {
                            @Override
                            public void onSuccess(ArrayList<UnlockMode> arrayList) {
                                list.addAll(arrayList);
                                // This is the only success path to the caller, reached only after
                                // all three reads have succeeded.
                                callback.onSuccess(list);
                            }

                            @Override
                            public void onError(String s, String s1) {
                                // A failure at any step forwards its two error strings, skips the
                                // remaining reads and drops what was collected so far.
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
                callback.onError(s,s1);
            }
        });

    }

    /**
     * 删除当前设备 下 的用户
     *
     * @param user
     */
    public void deleteLockUser(BLELockUser user, IThingResultCallback<Boolean> callback) {
        // Removes the user from this lock only, and the callback receives a Boolean result from
        // the lock device object.
        mTuyaLockDevice.deleteLockUser(user, callback);
    }

    /**
     * 删除涂鸦家庭中的用户
     *
     * @param memberId
     * @param callback
     */
    public void deleteHomeUser(long memberId, IResultCallback callback) {
        // Removes a member from the home by memberId through the home SDK. This is separate from
        // deleteLockUser and does not touch the lock's user list here.
        ThingHomeSdk.getMemberInstance().removeMember(memberId, callback);
    }
}
