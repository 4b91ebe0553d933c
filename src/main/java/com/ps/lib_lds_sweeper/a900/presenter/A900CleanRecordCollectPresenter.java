/*
 * Drives the saved-map list screen. It first asks the sweeper SDK to update the device's cloud
 * config, then fetches the history maps and passes either the list or an error message to the
 * view. Delete and rename show a loading view, call the model, and on success ask the view to
 * auto-refresh. reportCount sends its request and ignores the result. Callbacks that arrive after
 * a request check mView for null before using it, because the view may have been detached in the
 * meantime.
 */
package com.ps.lib_lds_sweeper.a900.presenter;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.A900CleanRecordCollectBean;
import com.ps.lib_lds_sweeper.a900.model.A900CleanRecordCollectModel;
import com.ps.lib_lds_sweeper.a900.view.A900CleanRecordCollectView;
import com.ps.lib_lds_sweeper.base.presenter.BaseLdsPresenter;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;

import java.util.List;

public class A900CleanRecordCollectPresenter extends BaseLdsPresenter<A900CleanRecordCollectModel, A900CleanRecordCollectView> {

    public A900CleanRecordCollectPresenter(Context context) {
        super(context);

    }

    @Override
    public A900CleanRecordCollectModel initModel() {
        return new A900CleanRecordCollectModel(mContext);
    }


    /**
     * The history-map fetch runs only after updateCloudConfig succeeds for CheckDevice.DEVICE_ID.
     * If the config update fails, the fetch is skipped and the SDK's second error string is shown
     * to the view as the failure message.
     */
    public void getCollect(String sort) {
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).
                getSweeperInstance().updateCloudConfig(CheckDevice.DEVICE_ID, new IThingCloudConfigCallback() {
                    @Override
                    public void onConfigSuccess(String s) {
                        LogUtils.i("onConfigSuccess : " + "onConfigSuccess");
                        // The model reference is checked because this callback runs later, from
                        // the SDK, rather than inside getCollect.
                        if (mModel != null) {
                            mModel.getCollect(CheckDevice.DEVICE_ID, sort, new ApiObserver<>(mContext, new ApiResultListener<List<A900CleanRecordCollectBean>>() {
                                @Override
                                public void onSuccess(int index, String s, List<A900CleanRecordCollectBean> data) {
                                    if (mView != null) {
                                        mView.onCleanRecordCollectList(data);
                                    }
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    if (mView != null) {
                                        mView.onCleanRecordCollectFail(msg);
                                    }
                                }

                                @Override
                                public void onFinish() {

                                }
                            }));
                        }
                    }

                    @Override
                    public void onConfigError(String s, String s1) {
                        LogUtils.i("onConfigSuccess : " + "onConfigError");
                        if (mView != null) {
                            mView.onCleanRecordCollectFail(s1);
                        }
                    }
                });


    }

    public void removeCollect(long id) {
        // mView and mModel are used here without a null check, so this method must be called only
        // while the presenter holds both.
        mView.showLoadingView();
        mModel.removeCollect(id, new ApiObserver<>(mContext, new ApiResultListener<String>() {
            @Override
            public void onSuccess(int index, String s, String data) {
                if (mView != null) {
                    // On success the presenter shows a fixed string resource as a toast, hides the
                    // loader and asks the view to auto-refresh. If ApiObserver also calls onFinish
                    // afterwards, hideLoadingView runs a second time.
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_02_85);
                    mView.hideLoadingView();
                    mView.autoRefresh();

                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.hideLoadingView();
                    mView.onRemoveCollectFail(msg);
                }
            }

            @Override
            public void onFinish() {
                if (mView != null) {
                    mView.hideLoadingView();
                }
            }
        }));
    }


    /**
     * Reports one use of the saved map with this id. The outcome is ignored, and the call does
     * nothing when the model is missing.
     */
    public void reportCount(long id) {
        if (mModel == null) {
            return;
        }
        mModel.reportCount(id, new ApiObserver<>(mContext, new ApiResultListener<String>() {
            @Override
            public void onSuccess(int index, String s, String data) {

            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Follows the same loading and refresh flow as removeCollect but shows no toast on success.
     * Failures go to the same onRemoveCollectFail view method.
     */
    public void renameCollect(long id, String mapName) {
        mView.showLoadingView();
        mModel.renameCollect(id, mapName, new ApiObserver<>(mContext, new ApiResultListener<String>() {
            @Override
            public void onSuccess(int index, String s, String data) {
                if (mView != null) {
                    mView.hideLoadingView();
                    mView.autoRefresh();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.hideLoadingView();
                    mView.onRemoveCollectFail(msg);
                }
            }

            @Override
            public void onFinish() {
                if (mView != null) {
                    mView.hideLoadingView();
                }
            }
        }));
    }
}
