/*
 * Presenter for do-not-disturb settings: it reads and writes a global switch, and lists, adds,
 * edits and removes time windows and the devices they apply to. Each method forwards to the model
 * with a callback that reports to the view only while it is attached. Most error paths are silent.
 * A failed switch change re-reads the current switch state instead.
 */
package com.ps.app.lib.presenter;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib.R;
import com.ps.app.lib.model.DisturbTimeModel;
import com.ps.app.lib.view.DisturbTimeView;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean;

import java.util.ArrayList;

public class DisturbTimePresenter extends BasePresenter<DisturbTimeModel, DisturbTimeView> {

    public DisturbTimePresenter(Context mContext){
        super(mContext);
    }

    @Override
    public DisturbTimeModel initModel() {
        return new DisturbTimeModel(mContext);
    }

    public void getDisturbSwitch(){
        // Errors are ignored, so the view keeps whatever switch state it already shows.
        mModel.getDisturbSwitch(new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean s) {
                if (mView != null) {
                    mView.getDisturbSwitchSuccess(s);
                }
            }

            @Override
            public void onError(String code, String error) {

            }
        });
    }

    public void setDisturbSwitch(boolean open){
        // Success reports the requested value open rather than the returned Boolean. On failure,
        // the real state is fetched again through getDisturbSwitch, so the view can fall back to
        // it.
        mModel.setDisturbSwitch(open, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean s) {
                if (mView != null) {
                    mView.setDisturbSwitchSuccess(open);
                }
            }

            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    getDisturbSwitch();
                }
            }
        });
    }

    public void getDisturbTimeList(){
        // Errors are ignored, so the view keeps its last list.
        mModel.getDisturbTimeList(new IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>() {
            @Override
            public void onSuccess(ArrayList<DeviceAlarmNotDisturbVO> s) {
                if (mView != null) {
                    mView.getDisturbTimeListSuccess(s);
                }
            }

            @Override
            public void onError(String code, String error) {

            }
        });
    }

    public void getDisturbDeviceList(){
        // Assumes the view is attached. On error the loading view is hidden.
        mView.showTransLoadingView();
        mModel.getDisturbDeviceList(new IThingDataCallback<ArrayList<NodisturbDevicesBean>>() {
            @Override
            public void onSuccess(ArrayList<NodisturbDevicesBean> s) {
                if (mView != null) {
                    mView.getDisturbDeviceListSuccess(s);
                    mView.hideTransLoadingView();
                }
            }

            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                }
            }
        });
    }

    public void addDisturbTime(String start, String end, String cycle, String devicesId){
        // start, end, cycle and devicesId pass to the model as given, and success hands the new
        // entry's Long id to the view. The failure toast shows even when no view is attached.
        mModel.addDisturbTime(start, end, cycle, devicesId, new IThingDataCallback<Long>() {
            @Override
            public void onSuccess(Long s) {
                if (mView != null) {
                    mView.addSuccess(s);
                }
            }

            @Override
            public void onError(String code, String error) {
                ToastUtils.getDefaultMaker().show(R.string.app_h_01_42);
            }
        });
    }

    public void removeDisturbTime(long id){
        // Either outcome reloads the list so the view matches the server.
        mModel.removeDisturbTime(id, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean s) {
                if (mView != null) {
                    getDisturbTimeList();
                }
            }

            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    getDisturbTimeList();
                }
            }
        });
    }


    public void modifyDisturbTime(long id, String start, String end, String cycle, String devicesId){
        // The view is told only when the model reports true. A false result or an error produces
        // no callback, so the view gets no signal in those cases.
        mModel.modifyDisturbTime(id, start, end, cycle, devicesId, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean s) {
                if (s && mView != null){
                    mView.modifyDisturbTimeSuccess();
                }
            }

            @Override
            public void onError(String code, String error) {

            }
        });
    }


}
