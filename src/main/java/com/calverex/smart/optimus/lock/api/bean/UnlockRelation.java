/*
 * Pairs an unlock type string with a password number; lists of it describe a user's unlock methods
 * in WifiLockUser.
 */
package com.calverex.smart.optimus.lock.api.bean;

public class UnlockRelation {
    public String unlockType;
    public int passwordNumber;

    @Override
    public String toString() {
        return "UnlockRelation{" +
                "unlockType=" + unlockType +
                ", passwordNumber=" + passwordNumber +
                '}';
    }
}
