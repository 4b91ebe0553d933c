/*
 * Presenter for a device screen that keeps all TuyaDevicePresenter behaviour and only supplies a
 * TuyaDeviceModel built from the presenter's context.
 */
package com.ps.app.main.lib.presenter;

import android.content.Context;

import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.ps.app.main.lib.uiview.TuyaDeviceView;

public class CommonDevicePresenter extends TuyaDevicePresenter<TuyaDeviceModel, TuyaDeviceView> {
    public CommonDevicePresenter(Context context) {
        super(context);
    }

    @Override
    public TuyaDeviceModel initModel() {
        return new TuyaDeviceModel(mContext);
    }
}
