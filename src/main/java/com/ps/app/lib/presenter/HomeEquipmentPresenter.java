/*
 * Presenter that pairs the home-setting model with the home-setting view, creating the model from
 * the context held by the base presenter.
 */
package com.ps.app.lib.presenter;

import android.content.Context;

import com.ps.app.lib.model.HomeSettingModel;
import com.ps.app.lib.view.HomeSettingView;
import com.ps.app.main.lib.presenter.BasePresenter;

public class HomeEquipmentPresenter extends BasePresenter<HomeSettingModel, HomeSettingView> {

    public HomeEquipmentPresenter(Context mContext){
        super(mContext);
    }

    @Override
    public HomeSettingModel initModel() {
        return new HomeSettingModel(mContext);
    }

    public void getJoinHomeList(long homeId){
    }

}
