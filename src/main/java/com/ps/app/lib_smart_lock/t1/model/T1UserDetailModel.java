/*
 * Reads a lock's users and their unlock methods through the inherited lock device object.
 * getAllUnlockModeList builds one combined list by chaining three per-type requests, each started
 * only from the previous one's success. The chain shares one local list and reports to the caller
 * exactly once, either with the full list or with the first error.
 */
package com.ps.app.lib_smart_lock.t1.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.util.ArrayList;
import java.util.List;

public class T1UserDetailModel extends BaseSmartLockModel {
    public T1UserDetailModel(Context context) {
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
        // type is passed through unchanged. Within this class it is one of unlock_fingerprint,
        // unlock_password or unlock_card.
        mTuyaLockDevice.getUnlockModeList(type, callback);
    }

    /**
     * 获取所有的类型（密码、指纹、卡片）
     */
    public void getAllUnlockModeList(IThingResultCallback<ArrayList<UnlockMode>> callback) {
        // This list is shared by all three nested callbacks. Because each request starts only
        // after the previous one succeeds, the additions never overlap.
        ArrayList<UnlockMode> list = new ArrayList<>();
        // The order is fixed as fingerprints, then passwords, then cards. For example, 2
        // fingerprints, 1 password and 0 cards give a list of 3 with the fingerprints first.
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
                                // The caller is notified only here, after all three types have
                                // been added.
                                callback.onSuccess(list);
                            }

                            @Override
                            public void onError(String s, String s1) {
                                // If any step fails, the error codes are forwarded and the
                                // remaining requests are never made, so partial results are
                                // dropped.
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

}
