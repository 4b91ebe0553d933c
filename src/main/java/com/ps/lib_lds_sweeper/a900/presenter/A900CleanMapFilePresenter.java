package com.ps.lib_lds_sweeper.a900.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.render.lib.bean.TyTransferData20004;
import com.ps.lib_lds_sweeper.a900.model.A900CleanMapFileModel;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.view.A900MapFileView;
import com.ps.lib_lds_sweeper.base.presenter.BaseLdsPresenter;
import com.ps.lib_lds_sweeper.base.utils.HttpsCallback;
import com.ps.lib_lds_sweeper.base.utils.HttpsUtils;
import com.ps.lib_lds_sweeper.m7.bean.M7HistoryBean;

import java.util.Map;

/**
 * Presenter for a clean record's map: it fetches the record's map file (a 20004 transfer message) from the
 * cloud, and saves the record as a map, removes it, or counts its use (history-map calls). Commands to the
 * device (21025, use this map) go on dp 102.
 */
public class A900CleanMapFilePresenter extends BaseLdsPresenter<A900CleanMapFileModel, A900MapFileView> {

    public A900CleanMapFilePresenter(Context context) {
        super(context);
        setRawPort(A900Utlis.DP_102);
    }

    @Override
    public A900CleanMapFileModel initModel() {
        return new A900CleanMapFileModel(mContext);
    }

    public void loadHistoryData(M7HistoryBean bean) {
        HttpsUtils.httpsGet(getCloudFileUrl(bean.getBucket(), bean.getFile()), new HttpsCallback<String>() {
            @Override
            public void onSuccess(int tag, String s) {
                if (mView == null) {
                    return;
                }
                TyTransferData20004 data20004 = tag == 20004 ? JSON.parseObject(s, TyTransferData20004.class) : null;
                if (data20004 != null) {
                    mView.resultMapSucceed(data20004);
                } else {
                    mView.resultMapFile(String.valueOf(tag));
                }
            }

            @Override
            public void onError(int code, String error) {
                if (mView != null) {
                    mView.resultMapFile(error);
                }
            }
        });
    }

    public void addCollect(Map<String, Object> map) {
        mView.showLoadingView();
        mModel.addCollect(map, observer(data -> mView.onAddCollectSucceed(data)));
    }

    public void removeCollect(long id) {
        mView.showLoadingView();
        mModel.removeCollect(id, observer(data -> mView.onRemoveCollectSucceed()));
    }

    /** An answer of the history-map calls to the screen: its data on success, else its message; loading ends. */
    private <T> ApiObserver<T> observer(java.util.function.Consumer<T> success) {
        return new ApiObserver<>(mContext, new ApiResultListener<T>() {
            @Override
            public void onSuccess(int index, String s, T data) {
                if (mView != null) {
                    success.accept(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.onRemoveCollectFail(msg);
                }
            }

            @Override
            public void onFinish() {
                if (mView != null) {
                    mView.hideLoadingView();
                }
            }
        });
    }

    /** Counts a use of the saved map (it was sent to the robot). */
    public void reportCount(long id) {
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
}
