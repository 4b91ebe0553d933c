/*
 * Tracks one removed gid and whether a request was already made for it, so a repeated removal of
 * the same gid can be recognised.
 */
package com.calverex.smart.commonbiz.relation.bean;

public class LastRemoveRelation {
    private long gid;
    private boolean hasRequested;

    public LastRemoveRelation(long gid) {
        this.gid = gid;
        hasRequested = false;
    }

    public long getgid() {
        return gid;
    }

    public void clear() {
        gid = -1;
        hasRequested = false;
    }

    public boolean hasRequested(long lastDeleteGid) {
        return lastDeleteGid == gid && hasRequested;
    }

    public void requested(long lastDeleteGid) {
        gid = lastDeleteGid;
        hasRequested = true;
    }

    public void clearRequested(long lastDeleteGid) {
        if (lastDeleteGid == gid) {
            hasRequested = false;
        }
    }

    /**
     * Re-tagging the same gid keeps its requested flag, while a new gid resets it; e.g. after
     * requested(5), tagLastGid(5) keeps true but tagLastGid(6) makes it false.
     */
    public void tagLastGid(long lastDeleteGid) {
        if (gid != lastDeleteGid) {
            hasRequested = false;
        }
        gid = lastDeleteGid;
    }
}
