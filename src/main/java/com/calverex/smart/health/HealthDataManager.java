package com.calverex.smart.health;

import com.calverex.smart.health.atop.bean.LocalConfigBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DpsInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The health data centre's store on the phone: each report of a health device, with whose it is (the signed-in
 * user; none for a visitor).
 */
public class HealthDataManager {

    static final class Record {
        final String uid;
        final String devId;
        final String category;
        final String dps;

        Record(String uid, String devId, String category, String dps) {
            this.uid = uid;
            this.devId = devId;
            this.category = category;
            this.dps = dps;
        }
    }

    static final List<Record> records = new ArrayList<>();

    public static void onDpUpdate(String devId, String category, DpsInfoBean dpsInfoBean, LocalConfigBean config) {
        String uid = ThingHomeSdk.getUserInstance().getUser() == null ? null : ThingHomeSdk.getUserInstance().getUser().getUid();
        synchronized (records) {
            records.add(new Record(uid, devId, category, dpsInfoBean.getDps()));
        }
    }

    /** Drops the reports taken while no one was signed in. */
    public static void deleteVisitor() {
        synchronized (records) {
            records.removeIf(r -> r.uid == null);
        }
    }
}
