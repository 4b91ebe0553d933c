/*
 * Plain data record of a lock user's phase, product attribute, admin and permanent flags, ids,
 * type and offline-unlock flag. Open methods appear twice in different shapes: allOpenDps as a
 * single string and allOpenType as a list of integers. Nothing here derives one from the other or
 * checks that they agree.
 */
package com.ps.app.lib_smart_lock.t1.bean;

import java.util.List;

public class LockUserBean {

    private int phase;
    private int productAttribute;
    private boolean admin;
    private String allOpenDps;
    private String userId;
    private boolean permanent;
    /**
     * lockUserId is an int while userId is a string; the two are stored independently.
     */
    private int lockUserId;
    private int userType;
    /**
     * May be null until set; it is returned by reference, without copying.
     */
    private List<Integer> allOpenType;
    private boolean offlineUnlock;

    public boolean isOfflineUnlock() {
        return offlineUnlock;
    }

    public void setOfflineUnlock(boolean offlineUnlock) {
        this.offlineUnlock = offlineUnlock;
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public String getAllOpenDps() {
        return allOpenDps;
    }

    public void setAllOpenDps(String allOpenDps) {
        this.allOpenDps = allOpenDps;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getProductAttribute() {
        return productAttribute;
    }

    public void setProductAttribute(int productAttribute) {
        this.productAttribute = productAttribute;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public int getLockUserId() {
        return lockUserId;
    }

    public void setLockUserId(int lockUserId) {
        this.lockUserId = lockUserId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public List<Integer> getAllOpenType() {
        return allOpenType;
    }

    public void setAllOpenType(List<Integer> allOpenType) {
        this.allOpenType = allOpenType;
    }
}
