/*
 * Presenter pairing F20SettingModel with F20SettingView; its only logic is initModel, which builds
 * the model from the stored context.
 */
package com.ps.lib.hand.cleaner.f20.presenter;

import android.content.Context;

import com.ps.app.main.lib.presenter.TuyaDevicePresenter;
import com.ps.lib.hand.cleaner.f20.model.F20SettingModel;
import com.ps.lib.hand.cleaner.f20.view.F20SettingView;

public class F20SettingPresenter extends TuyaDevicePresenter<F20SettingModel, F20SettingView> {

    public F20SettingPresenter(Context context) {
        super(context);
    }

    @Override
    public F20SettingModel initModel() {
        return new F20SettingModel(mContext);
    }
}
