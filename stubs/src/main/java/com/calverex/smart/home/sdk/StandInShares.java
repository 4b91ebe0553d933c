// Stand-in for the platform cloud's device sharing: the accounts each of the home's devices is shared with,
// added and removed by the device's owner.
package com.calverex.smart.home.sdk;

import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInShares {
    public static final String ERR_SHARE = "SHARE_FAILED";
    static final Map<String, List<SharedUserInfoBean>> shares = new LinkedHashMap<>();

    private StandInShares() {
    }

    public static void reset() {
        synchronized (StandInPlatform.class) {
            shares.clear();
        }
    }

    /** The accounts the device is shared with (a copy). */
    public static List<SharedUserInfoBean> of(String devId) {
        synchronized (StandInPlatform.class) {
            return new ArrayList<>(shares.getOrDefault(devId, new ArrayList<>()));
        }
    }

    /**
     * Shares the home's own devices with an account: null when done, else why not (not the user's home,
     * a device not owned there, no account, the user's own account, or an account it is shared with already).
     */
    public static String add(long homeId, String account, List<String> devIds) {
        synchronized (StandInPlatform.class) {
            return addLocked(homeId, account, devIds);
        }
    }

    private static String addLocked(long homeId, String account, List<String> devIds) {
        if (!StandInPlatform.homeIds().contains(homeId)) return "no such home for this user";
        if (account == null || account.trim().isEmpty()) return "no account";
        account = account.trim();
        String me = StandInPlatform.user().getEmail();
        if (account.equalsIgnoreCase(me) || account.equals(StandInPlatform.user().getUid())) return "cannot share with yourself";
        for (String devId : devIds) {
            DeviceBean d = StandInPlatform.device(devId);
            if (d == null || d.getIsShare() || d.getHomeId() != homeId) return "not a device of this home: " + devId;
            for (SharedUserInfoBean s : of(devId)) {
                if (s.getUserName().equalsIgnoreCase(account)) return "already shared with " + account;
            }
        }
        for (String devId : devIds) {
            SharedUserInfoBean s = new SharedUserInfoBean();
            s.setMemberId(StandInPlatform.nextId++);
            s.setUserName(account);
            shares.computeIfAbsent(devId, k -> new ArrayList<>()).add(s);
        }
        return null;
    }

    /** Stops sharing the device with the member; false when it was not shared with them. */
    public static boolean remove(String devId, long memberId) {
        synchronized (StandInPlatform.class) {
            List<SharedUserInfoBean> list = shares.get(devId);
            return list != null && list.removeIf(s -> s.getMemberId() == memberId);
        }
    }
}
