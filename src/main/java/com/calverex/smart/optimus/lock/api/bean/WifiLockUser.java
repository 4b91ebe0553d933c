/*
 * Holds one lock user: name, id, avatar, contact, device id, owner id, a user type code and the
 * list of unlock methods the user has, each as an UnlockRelation.
 */
package com.calverex.smart.optimus.lock.api.bean;

import java.util.List;

public class WifiLockUser {

    public String userName;
    public String userId;
    public String avatarUrl;
    public String contact;
    /**
     * unlockRelations : [{"unlockType":"fig","passwordNumber":2}]
     * ownerId :
     * userType : 0
     */

    public String devId;
    /**
     * In the sample unlockType is fig, a value not among the ThingUnlockType constants.
     */
    public List<UnlockRelation> unlockRelations;
    public String ownerId;
    public int userType;

    @Override
    public String toString() {
        return "LockUser{" +
                "userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", contact='" + contact + '\'' +
                ", devId='" + devId + '\'' +
                ", unlockRelations=" + unlockRelations +
                ", ownerId='" + ownerId + '\'' +
                ", userType=" + userType +
                '}';
    }
}
