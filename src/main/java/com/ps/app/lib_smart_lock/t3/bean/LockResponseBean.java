/*
 * Holds one lock response in three nested parts (random, fitting and active time), plus a
 * lockRecord string and a removedUser list. Each nested part has its own distributed flag, and
 * dpId appears separately in LockRandomBean and ActiveTimeBean. Values only move in and out
 * through plain getters and setters, and nothing is checked or derived.
 */
package com.ps.app.lib_smart_lock.t3.bean;

import java.util.List;

public class LockResponseBean {

    private LockRandomBean lockRandom;
    private LockFittingBean lockFitting;
    private ActiveTimeBean activeTime;
    private String lockRecord;
    /**
     * The wildcard type means callers can read elements only as Object and cannot add anything but
     * null.
     */
    private List<?> removedUser;

    public LockRandomBean getLockRandom() {
        return lockRandom;
    }

    public void setLockRandom(LockRandomBean lockRandom) {
        this.lockRandom = lockRandom;
    }

    public LockFittingBean getLockFitting() {
        return lockFitting;
    }

    public void setLockFitting(LockFittingBean lockFitting) {
        this.lockFitting = lockFitting;
    }

    public ActiveTimeBean getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(ActiveTimeBean activeTime) {
        this.activeTime = activeTime;
    }

    public String getLockRecord() {
        return lockRecord;
    }

    public void setLockRecord(String lockRecord) {
        this.lockRecord = lockRecord;
    }

    public List<?> getRemovedUser() {
        return removedUser;
    }

    public void setRemovedUser(List<?> removedUser) {
        this.removedUser = removedUser;
    }

    /**
     * Holds the device unlock id, dpId, two instruction strings (ins and wakeUpIns) and its own
     * distributed flag.
     */
    public static class LockRandomBean {
        private boolean distributed;
        private String devUnlockId;
        private int dpId;
        /**
         * A String here, while ActiveTimeBean.ins is an int, so the two values can't be assigned
         * to each other.
         */
        private String ins;
        private String wakeUpIns;

        public String getDevUnlockId() {
            return devUnlockId;
        }

        public void setDevUnlockId(String devUnlockId) {
            this.devUnlockId = devUnlockId;
        }

        public int getDpId() {
            return dpId;
        }

        public void setDpId(int dpId) {
            this.dpId = dpId;
        }

        public String getWakeUpIns() {
            return wakeUpIns;
        }

        public void setWakeUpIns(String wakeUpIns) {
            this.wakeUpIns = wakeUpIns;
        }

        public boolean isDistributed() {
            return distributed;
        }

        public void setDistributed(boolean distributed) {
            this.distributed = distributed;
        }

        public String getIns() {
            return ins;
        }

        public void setIns(String ins) {
            this.ins = ins;
        }
    }

    /**
     * Carries nothing but the distributed flag, which is false until set.
     */
    public static class LockFittingBean {
        /**
         * distributed : true
         */

        private boolean distributed;

        public boolean isDistributed() {
            return distributed;
        }

        public void setDistributed(boolean distributed) {
            this.distributed = distributed;
        }
    }

    public static class ActiveTimeBean {
        /**
         * distributed : true
         * ins : 0
         */
        private int dpId;
        /**
         * Defaults to false, and ins and dpId default to 0 when not set.
         */
        private boolean distributed;
        private int ins;

        public int getDpId() {
            return dpId;
        }

        public void setDpId(int dpId) {
            this.dpId = dpId;
        }

        public boolean isDistributed() {
            return distributed;
        }

        public void setDistributed(boolean distributed) {
            this.distributed = distributed;
        }

        public int getIns() {
            return ins;
        }

        public void setIns(int ins) {
            this.ins = ins;
        }
    }
}
