/*
 * Connects A900SettingDndView to a new A900SettingDndModel made by initModel from the presenter's
 * Context. It adds no requests or view callbacks beyond what the base presenter provides.
 */
package com.ps.lib_lds_sweeper.a900.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.a900.model.A900SettingDndModel;
import com.ps.lib_lds_sweeper.a900.view.A900SettingDndView;
import com.ps.lib_lds_sweeper.base.presenter.BaseLdsPresenter;

public class A900SettingDndPresenter extends BaseLdsPresenter<A900SettingDndModel, A900SettingDndView> {

    public A900SettingDndPresenter(Context context) {
        super(context);

    }

    @Override
    public A900SettingDndModel initModel() {
        return new A900SettingDndModel(mContext);
    }
}
