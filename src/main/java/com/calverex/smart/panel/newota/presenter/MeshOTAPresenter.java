package com.calverex.smart.panel.newota.presenter;

import android.content.Context;

import com.calverex.smart.panel.newota.view.IOtaUpdateView;

/**
 * The update page of a device in a mesh: its firmware and upgrade as any device's, the mesh named by
 * its id.
 */
public class MeshOTAPresenter extends OTANormalPresenter {

    protected final String mMeshId;

    public MeshOTAPresenter(Context context, String devId, String meshId, IOtaUpdateView view) {
        super(context, devId, view);
        mMeshId = meshId;
    }
}
