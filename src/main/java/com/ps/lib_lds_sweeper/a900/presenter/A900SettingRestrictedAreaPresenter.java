package com.ps.lib_lds_sweeper.a900.presenter;

import android.content.Context;

import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.model.A900SettingRestrictedAreaModel;
import com.ps.lib_lds_sweeper.a900.util.A900MapMsgUtil;
import com.ps.lib_lds_sweeper.a900.util.OnMapMsgListener;
import com.ps.lib_lds_sweeper.a900.view.A900SettingRestrictedAreaView;
import com.ps.lib_lds_sweeper.base.presenter.BaseLdsPresenter;

/**
 * Presenter for the area and no-go zone screen: it hands the current map of A900MapMsgUtil on to the view
 * (the areas are then asked for, 21004, and saved, 21003, through dp 102 by the screen).
 */
public class A900SettingRestrictedAreaPresenter extends BaseLdsPresenter<A900SettingRestrictedAreaModel, A900SettingRestrictedAreaView> implements OnMapMsgListener {

    public A900SettingRestrictedAreaPresenter(Context context) {
        super(context);
    }

    @Override
    public A900SettingRestrictedAreaModel initModel() {
        return new A900SettingRestrictedAreaModel(mContext);
    }

    /** Starts watching the map: the map known already comes at once, as editable. */
    public void initCloudConfig(String deviceId) {
        A900MapMsgUtil.getInstance().addOnMapMsgListener(this);
    }

    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 data) {
    }

    @Override
    public void onSweeperMapData20002(LdsMapTransferData data, boolean isScan) {
        if (mView != null) {
            mView.onSweeperMapData20002(data, isScan);
        }
    }

    @Override
    public void detach() {
        A900MapMsgUtil.getInstance().removeOnMapMsgListener(this);
        super.detach();
    }
}
