/*
 * Response payload with three nested sections, each carrying a distributed flag, plus a record
 * string and an untyped list of removed users. LockRandomBean holds string instructions with a
 * dpId and device unlock id, ActiveTimeBean holds an integer instruction with its dpId, and
 * LockFittingBean holds only the flag. OfflinePasswordBean has the same shape but declares its own
 * nested classes, so a section of one cannot be assigned to the other.
 */
package com.ps.app.lib_smart_lock.t1.bean;

import java.util.List;

public class LockResponseBean {

    private LockRandomBean lockRandom;
    private LockFittingBean lockFitting;
    private ActiveTimeBean activeTime;
    private String lockRecord;
    /**
     * The element type is left open as List<?>, so callers can read elements only as Object.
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
     * Section with string instructions: the main ins and a separate wake-up instruction, tied to a
     * dpId and device unlock id.
     */
    public static class LockRandomBean {

        private boolean distributed;
        private String devUnlockId;
        private int dpId;
        private String wakeUpIns;
        /**
         * ins and wakeUpIns are strings here, while ActiveTimeBean.ins is an int.
         */
        private String ins;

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
     * Carries only the distributed flag.
     */
    public static class LockFittingBean {

        private boolean distributed;

        public boolean isDistributed() {
            return distributed;
        }

        public void setDistributed(boolean distributed) {
            this.distributed = distributed;
        }
    }

    public static class ActiveTimeBean {

        private boolean distributed;
        private int dpId;
        /**
         * Integer instruction, unlike the string ins of LockRandomBean.
         */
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
