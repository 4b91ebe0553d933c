/*
 * Holds a lock user record as public fields, including expiry as both a day count and a time,
 * admin and offline-unlock flags, and open DPs and types.
 */
package com.calverex.smart.sdk.optimus.lock.bean.ble;

import java.util.List;

public class BLELockUserV3 {

    public String userId;
    public int expireDay;
    public long expireTime;
    public int lockUserId;
    public int userType;
    public boolean permanent;
    public long effectiveTime;
    public int phase;
    public boolean admin;
    public boolean offlineUnlock;
    public String allOpenDps;
    public List<Integer> allOpenType;
    /**
     * bit数据
     */
    public int productAttribute;

}
