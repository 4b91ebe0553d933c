/*
 * Forwards a device rename to the model and maps the platform's IResultCallback onto the view. An
 * error passes its code and message to renameFailed, and success calls renameSuccess.
 */
package com.ps.app.lib.presenter;

import android.content.Context;

import com.ps.app.lib.model.EquipmentRenameModel;
import com.ps.app.lib.view.EquipmentRenameView;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Renames a device.
 */
public class EquipmentRenamePresenter extends BasePresenter<EquipmentRenameModel, EquipmentRenameView> {

    public EquipmentRenamePresenter(Context context) {
        super(context);
    }

    @Override
    public EquipmentRenameModel initModel() {
        return new EquipmentRenameModel(mContext);
    }

    /**
     * Renames device devId to name. Both callbacks check mView, because the reply can arrive after
     * the view is gone.
     */
    public void createHome(String devId, String name) {
        mModel.renameDevice(devId, name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    mView.renameFailed(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.renameSuccess();
                }
            }
        });
    }
}
