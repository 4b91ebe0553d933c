/*
 * Static wrappers around BlueMeshService, which is found through MicroServiceManager again on
 * every call, so the class keeps no state. The presenter and manager getters return null when the
 * service is missing. The two operations go through getBlueMeshMoreManager, and when it gives
 * nothing they call callback.onError with an empty code and the message "MeshMoreManager not find"
 * instead of throwing.
 */
package com.calverex.smart.rnplugin.trctpanelmanager.action;

import android.app.Activity;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.mesh.BlueMeshService;
import com.calverex.smart.mesh.IBlueMeshMoreManager;
import com.calverex.smart.panel.base.presenter.RNPanelPresenter;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.ArrayList;

public class MeshServiceManager {

    public static RNPanelPresenter getMeshPanelPresenter(Activity mActivity, String devID) {
        BlueMeshService service = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        // The presenter is cast to RNPanelPresenter, so a service returning another type raises
        // ClassCastException here.
        return service != null ? (RNPanelPresenter) service.getMeshPanelPresenter(mActivity,devID) : null;
    }

    public static RNPanelPresenter getMeshGroupPanelPresenter(Activity mActivity, String devID, long groupID) {
        BlueMeshService service = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        // Same as the device presenter, but scoped to groupID, and it gives null when the service
        // is missing.
        return service != null ? (RNPanelPresenter) service.getMeshGroupPanelPresenter(mActivity,devID,groupID) : null;
    }

    public static IBlueMeshMoreManager getBlueMeshMoreManager() {
        BlueMeshService service = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        return service != null ? service.getBlueMeshMoreManager() : null;
    }

    public static void unBindMeshSubDevice(String meshId,final String devId, final IResultCallback callback) {
        IBlueMeshMoreManager manager = getBlueMeshMoreManager();
        if (manager != null) {
            manager.unBindMeshSubDevice(meshId, devId, callback);
        } else {
            // The error reaches the callback synchronously, on the caller's thread, so callback
            // must not be null.
            callback.onError("","MeshMoreManager not find");
        }
    }

    /**
     * arrayList is handed to the manager unchanged; this method neither reads nor fills it.
     */
    public static void queryMeshDeviceInfo(String meshId,String devId, ArrayList<Object> arrayList, IResultCallback callback) {
        IBlueMeshMoreManager manager = getBlueMeshMoreManager();
        if (manager != null)
            manager.queryMeshDeviceInfo(meshId,devId, arrayList, callback);
        else
            callback.onError("","MeshMoreManager not find");
    }
}
