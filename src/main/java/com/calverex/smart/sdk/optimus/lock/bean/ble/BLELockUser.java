/*
 * Holds one lock user's record as public mutable fields: identity and contact, user type and
 * status, supported unlock and open types, and profile name and avatar. It also carries a phase, a
 * time-set string, a permanence flag and effective and invalid timestamps.
 */
package com.calverex.smart.sdk.optimus.lock.bean.ble;

import java.util.List;

public class BLELockUser {

    public String userId;
    public String uid;
    public String userContact;
    public int lockUserId;
    public int userType;
    public List<String> supportUnlockTypes;
    public int status;
    public String nickName;
    public String avatarUrl;
    public int phase;
    public String userTimeSet;
    public List<Integer> supportOpenType;
    /**
     * bit数据
     */
    public int productAttribute;
    /**
     * 是否永久
     */
    public boolean permanent;
    /**
     * 生效时间
     */
    public long effectiveTimestamp;
    /**
     * 失效时间
     */
    public long invalidTimestamp;

}
