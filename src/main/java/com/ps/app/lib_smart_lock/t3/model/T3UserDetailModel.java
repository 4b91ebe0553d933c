/*
 * Loads a lock's users and their unlock methods from the inherited lock device.
 * getAllUnlockModeList merges fingerprint, password and card methods into one list. It does this
 * by running three requests one after another, and each request starts only from the previous
 * one's success.
 */
package com.ps.app.lib_smart_lock.t3.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户详情
 */
public class T3UserDetailModel extends BaseSmartLockModel {

    public T3UserDetailModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    /**
     * Hands the callback straight to the device, so the user list arrives as the device delivers
     * it.
     */
    public void getLockUsers1(IThingResultCallback<List<BLELockUser>> callback) {
        mTuyaLockDevice.getLockUsers(callback);
    }


    public void getUnlockModeList(String unlockType, IThingResultCallback<ArrayList<UnlockMode>> callback) {
        mTuyaLockDevice.getUnlockModeList(unlockType, callback);
    }


    public void getAllUnlockModeList(IThingResultCallback<ArrayList<UnlockMode>> callback) {
        // This one list is captured by all three nested callbacks and filled in call order, so the
        // results come out as fingerprints, then passwords, then cards. For example, 2, 1 and 3
        // entries give a list of 6, with the cards at indices 3 to 5.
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
                                // The caller's onSuccess runs only here, after the third request
                                // has succeeded.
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
                // An error at any step ends the chain. The remaining types are never requested,
                // the entries already gathered are dropped, and the caller receives only onError.
                callback.onError(s,s1);
            }
        });
    }
}
