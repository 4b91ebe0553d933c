/*
 * Gives the settings screen the device's cloud file list in the bean type its callback expects, by
 * converting the result of the other getFileList overload, which takes an IThingResultCallback.
 */
package com.ps.lib_lds_sweeper.a900.presenter;

import android.content.Context;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.ps.lib_lds_sweeper.a900.model.A900SettingModel;
import com.ps.lib_lds_sweeper.a900.view.A900SettingView;
import com.ps.lib_lds_sweeper.base.presenter.BaseLdsPresenter;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;

import java.util.ArrayList;

/**
 * Presenter for the settings screen: commands go through dp 102 (base presenter); the voice
 * packages come from the device's cloud file list.
 */
public class A900SettingPresenter extends BaseLdsPresenter<A900SettingModel, A900SettingView> {

    public A900SettingPresenter(Context context) {
        super(context);
    }

    @Override
    public A900SettingModel initModel() {
        return new A900SettingModel(mContext);
    }

    /** The device's cloud file list, in the old-name beans the screen reads. */
    public void getFileList(ITuyaResultCallback<ArrayList<SweeperFileListInfoBean>> callback) {
        // Resolves to the getFileList overload taking an IThingResultCallback, because the
        // argument's type differs from this method's parameter; this method does not call itself.
        getFileList(new IThingResultCallback<ArrayList<com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean>>() {
            @Override
            public void onSuccess(ArrayList<com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean> result) {
                // Copies name, id, audition URL, image URL, extend data, official URL, description
                // and region into a new bean of the screen's type, one per entry and in the same
                // order; an empty result gives an empty list.
                ArrayList<SweeperFileListInfoBean> list = new ArrayList<>();
                for (com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean info : result) {
                    SweeperFileListInfoBean bean = new SweeperFileListInfoBean();
                    bean.setName(info.getName());
                    bean.setId(info.getId());
                    bean.setAuditionUrl(info.getAuditionUrl());
                    bean.setImgUrl(info.getImgUrl());
                    bean.setExtendData(info.getExtendData());
                    bean.setOfficialUrl(info.getOfficialUrl());
                    bean.setDesc(info.getDesc());
                    bean.setRegion(info.getRegion());
                    list.add(bean);
                }
                callback.onSuccess(list);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Errors pass through with their code and message unchanged.
                callback.onError(errorCode, errorMessage);
            }
        });
    }
}
