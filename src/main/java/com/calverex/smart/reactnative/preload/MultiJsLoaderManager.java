/*
 * Process-wide registry that maps a panel's required id to the JsLoaderManager serving it.
 * genLoaderManager builds a manager from a panel Bundle and stores it under that Bundle's
 * "panel_required_id" string; later calls use the same id to add bundles, trigger loads or read
 * bundle info, and onDestroy removes the entry. The map is a plain HashMap with no locking.
 */
package com.calverex.smart.reactnative.preload;

import android.app.Application;
import android.os.Bundle;

import com.calverex.smart.reactnative.bean.ThingBundleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MultiJsLoaderManager {

    private MultiJsLoaderManager() {

    }

    /**
     * The holder class is initialized on the first getInstance call, which gives a lazy single
     * instance under the JVM's class-initialization rules.
     */
    static class Holder {
        static final MultiJsLoaderManager INSTANCE = new MultiJsLoaderManager();
    }

    public static MultiJsLoaderManager getInstance() {
        return MultiJsLoaderManager.Holder.INSTANCE;
    }

    private final Map<String, JsLoaderManager> mManagers = new HashMap<>();

    public Map<String, JsLoaderManager> getManagers() {
        return mManagers;
    }

    public JsLoaderManager getJsLoaderManager(String requiredId) {
        return mManagers.get(requiredId);
    }

    /**
     * A bundle for an id with no registered manager is dropped silently, so genLoaderManager must
     * run first.
     */
    public void addJsBundle(String requiredId, ThingBundleInfo thingBundleInfo) {
        if (mManagers.get(requiredId) != null) {
            mManagers.get(requiredId).addBundleInfos(thingBundleInfo);
        }
    }

    public JsLoaderManager genLoaderManager(boolean debug, Bundle bundle, ThingBundleInfo bundleInfo) {
        JsLoaderManager manager = new JsLoaderManager();
        manager.setBundle(bundle);
        manager.setDebug(debug);
        manager.addBundleInfos(bundleInfo);
        // Replaces any manager already stored under the same id; the bundleInfo passed in becomes
        // index 0, the base bundle of the new host.
        mManagers.put(bundle.getString("panel_required_id"), manager);
        return manager;
    }

    /**
     * requiredId picks the manager and bundleName picks the bundle inside it; for an unknown id
     * the callback is never invoked.
     */
    public void load(String requiredId, Application application, String bundleName, JsLoaderManager.ReactContextCallBack callBack) {
        JsLoaderManager jsLoaderManager = mManagers.get(requiredId);
        if (jsLoaderManager != null) {
            jsLoaderManager.load(application, bundleName, callBack);
        }
    }

    public static String getRequiredId(Bundle panelParams) {
        return panelParams.getString("panel_required_id");
    }

    /**
     * Uses the last bundle added, e.g. base then one extra bundle gives the extra bundle's
     * component; an empty string comes back when there are none.
     */
    public static String getMainComponentName(Bundle extra) {
        List<ThingBundleInfo> thingBundleInfos = getThingBundleInfos(extra);
        if (thingBundleInfos != null && thingBundleInfos.size() > 0) {
            return thingBundleInfos.get(thingBundleInfos.size() - 1).getMainComponentName();
        }
        return "";
    }

    /**
     * Returns the manager's own list, so changes to it reach the manager; an empty new list comes
     * back when no manager is registered.
     */
    public static List<ThingBundleInfo> getThingBundleInfos(Bundle extra) {
        String requiredId = extra.getString("panel_required_id");
        JsLoaderManager jsLoaderManager = MultiJsLoaderManager.getInstance().getJsLoaderManager(requiredId);
        if (jsLoaderManager != null) {
            return jsLoaderManager.getBundleInfos();
        }
        return new ArrayList<>();
    }

    public void onDestroy(String requiredId) {
        mManagers.remove(requiredId);
    }
}
