/*
 * Plain holder for one lock user: open-method data, admin and offline-unlock flags, permanence,
 * user type, product attribute and a phase number. Setters store values as given, with no checks
 * or conversions.
 */
package com.ps.app.lib_smart_lock.t3.bean;

import java.util.List;

public class LockUserBean {
    /**
     * allOpenType : [1001,1002]
     * userId : mock_userId
     * productAttribute : 3
     * lockUserId : 0
     * userType : 3
     */

    private String allOpenDps;//当前用户所持有全部开锁dpIds，如：用户可以通过APP、密码和IC卡同时开锁，那dpId就为三个，
    // 通过逗号分隔，如：1001,1005,1006
    private boolean admin;//判断用户是否为主账号
    private String userId;
    private int productAttribute;
    /**
     * An int id that reads 0 until set.
     */
    private int lockUserId;
    /**
     * offlineUnlock and permanent both start as false.
     */
    private boolean offlineUnlock;
    private boolean permanent;
    private int userType;
    /**
     * Kept apart from allOpenDps. Setting one never updates the other, so the list and the comma
     * string can differ.
     */
    private List<Integer> allOpenType;
    /**
     * 0 until set, and getPhase and setPhase pass it through unchanged.
     */
    private int phase;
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
