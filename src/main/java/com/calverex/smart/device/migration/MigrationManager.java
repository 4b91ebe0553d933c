/*
 * Fails each gateway migration request through unserved, so every listener that isn't null gets
 * API_NOT_SUPPORTED on the main thread, tagged with the request's short name.
 */
package com.calverex.smart.device.migration;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.UnservedRequests;

import java.util.ArrayList;
import java.util.Map;

/** The gateway migration manager; nothing in the build asks it anything. */
public class MigrationManager extends UnservedRequests implements IDeviceMigrationManager {
    /**
     * The support check fails too rather than answering false, tagged isSupportedMigration.
     */
    @Override public void isSupportedMigrationWithGwId(String gwId, Business.ResultListener<Boolean> listener) { unserved("isSupportedMigration", listener); }
    @Override public void getMigratedGwState(String gwId, Business.ResultListener<Map<String, Object>> listener) { unserved("migratedGwState", listener); }
    @Override public void getEnableMigratedGatewayList(String gwId, long gid, Business.ResultListener<ArrayList<String>> listener) { unserved("enableMigratedGatewayList", listener); }
    @Override public void startMigrateGateway(String sourcesGwId, String snOrGwId, long gid, Business.ResultListener<Map<String, Object>> listener) { unserved("startMigrateGateway", listener); }
}
