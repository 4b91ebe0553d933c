/*
 * Extends the SDK lock user with a list of that user's unlock modes and a flag, so one object
 * carries both the copied user attributes and the modes counted by type.
 */
package com.ps.app.lib_smart_lock.t1.bean;

import android.text.TextUtils;

import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户实体类
 */
public class UserBean extends BLELockUser {

    /**
     * Null until the first addUnlockMode call; the copying constructor does not set it.
     */
    public List<UnlockMode> mUnlockModes;
    public boolean mIsMe;

    public UserBean(BLELockUser bleLockUser){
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

    public UserBean() {
    }

    public void addUnlockMode(UnlockMode unlockMode){
        // Creates the list on first use; duplicates are kept, and each added entry counts once.
        if (mUnlockModes == null){
            mUnlockModes = new ArrayList<>();
        }
        mUnlockModes.add(unlockMode);
    }

    public int getUnlockModeCount(String unlockType){
        int count = 0;
        if (mUnlockModes != null){
            for (UnlockMode mUnlockMode : mUnlockModes) {
                // TextUtils.equals is null-safe, so a null unlockType matches only a null
                // argument. Example: types A, B, A queried with A give 2; with no list the result
                // is 0.
                if (TextUtils.equals(mUnlockMode.unlockType, unlockType)){
                    count++;
                }
            }
        }
        return count;
    }
}
