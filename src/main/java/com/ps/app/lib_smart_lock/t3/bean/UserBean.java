/*
 * Extends the SDK lock user with a lazily created list of unlock modes and a self flag, and can be
 * built by copying fields from an existing BLELockUser. Modes are added one at a time and counted
 * by unlock type.
 */
package com.ps.app.lib_smart_lock.t3.bean;

import android.text.TextUtils;

import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.util.ArrayList;
import java.util.List;

/**
 * user bean
 */
public class UserBean extends BLELockUser {
    public List<UnlockMode> mUnlockModes;
    //是否是自己
    public boolean mIsMe;

    public UserBean() {
    }

    /**
     * Copies sixteen inherited fields but leaves mUnlockModes null and mIsMe false; a null
     * argument throws NullPointerException on the first read.
     */
    public UserBean(BLELockUser bleLockUser) {
        this.phase = bleLockUser.phase;
        this.avatarUrl = bleLockUser.avatarUrl;
        this.nickName = bleLockUser.nickName;
        this.userContact = bleLockUser.userContact;
        this.userId = bleLockUser.userId;
        this.uid = bleLockUser.uid;
        this.productAttribute = bleLockUser.productAttribute;
        this.lockUserId = bleLockUser.lockUserId;
        this.userTimeSet = bleLockUser.userTimeSet;
        this.permanent = bleLockUser.permanent;
        this.effectiveTimestamp = bleLockUser.effectiveTimestamp;
        this.invalidTimestamp = bleLockUser.invalidTimestamp;
        this.userType = bleLockUser.userType;
        this.status = bleLockUser.status;
        this.supportOpenType = bleLockUser.supportOpenType;
        this.supportUnlockTypes = bleLockUser.supportUnlockTypes;
    }

    public void addUnlockMode(UnlockMode unlockMode) {
        if (mUnlockModes == null) {
            mUnlockModes = new ArrayList<>();
        }
        mUnlockModes.add(unlockMode);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null type counts the modes whose unlockType
     * is null. Types A, B, A queried with A give 2, and a null list gives 0.
     */
    public int getUnlockModeCount(String type) {
        int count = 0;
        if (mUnlockModes != null) {
            for (UnlockMode unlockMode : mUnlockModes) {
                if (TextUtils.equals(unlockMode.unlockType, type)) {
                    count++;
                }
            }
        }
        return count;
    }

}
