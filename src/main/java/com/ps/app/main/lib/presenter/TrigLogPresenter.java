/*
 * Fetches and clears trigger-log records for the device chosen through DeviceOpenUtil's
 * skip-library bean, keyed by that device's uuid. A paged fetch passes the total count and the
 * records to the view. Clearing shows a loading view and hides it on success or error, each with
 * its own view callback.
 */
package com.ps.app.main.lib.presenter;

import android.content.Context;

import com.ps.app.main.lib.api2.Api2Observer;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.bean.TrigLogBean;
import com.ps.app.main.lib.model.TrigLogModel;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.app.main.lib.view.TrigLogView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrigLogPresenter extends BasePresenter<TrigLogModel, TrigLogView> {
    public TrigLogPresenter(Context context) {
        super(context);
    }

    @Override
    public TrigLogModel initModel() {
        return new TrigLogModel(mContext);
    }

    /**
     * Returns an empty string when either the skip-library bean or its device bean is missing, so
     * requests then go out with an empty uuid.
     */
    public String getUuid() {
        SkipLibraryBean libraryBean = DeviceOpenUtil.getSkipLibraryBean();
        String uuid = "";
        if (libraryBean != null && libraryBean.deviceBean != null) {
            uuid = libraryBean.deviceBean.getUuid();
        }
        return uuid;
    }

    /**
     * Page and size go to the model unchanged, in a map alongside the uuid. No loading view is
     * shown for this request, so callbacks never need to hide one.
     */
    public void getTrigLog(int page, int size) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        params.put("uuid", getUuid());
        mModel.getTrigLog(params, new Api2Observer<List<TrigLogBean>>(mContext) {
            @Override
            public void onSuccess(int code, String msg, int total, List<TrigLogBean> result) {
                if (mView != null) {
                    mView.onTrigLogSuccess(total, result);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (mView != null) {
                    // Both the error code and the message reach the view, so it can react
                    // differently per code.
                    mView.onTrigLogError(code, error);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void cleanTrigLog() {
        mView.showTransLoadingView();
        mModel.cleanTrigLog(getUuid(), new Api2Observer<String>(mContext) {
            @Override
            public void onSuccess(int code, String msg, int total, String result) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.onCleanTrigLogSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.onCleanTrigLogError(code, msg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
