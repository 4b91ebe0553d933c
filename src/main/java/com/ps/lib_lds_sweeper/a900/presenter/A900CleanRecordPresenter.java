package com.ps.lib_lds_sweeper.a900.presenter;

import android.content.Context;

import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.lib_lds_sweeper.a900.bean.A900CleanRecordCollectBean;
import com.ps.lib_lds_sweeper.a900.model.A900CleanRecordModel;
import com.ps.lib_lds_sweeper.a900.view.A900CleanRecordView;
import com.ps.lib_lds_sweeper.base.presenter.BaseLdsPresenter;
import com.ps.lib_lds_sweeper.m7.bean.M7HistoryBean;
import com.ps.lib_lds_sweeper.v100.presenter.V100CleanRecordPresenter;

import java.util.List;

/**
 * Presenter for the clean records: the cloud's records (base presenter: a page, delete) and the maps saved
 * from them, newest first, which the screen marks on its records.
 */
public class A900CleanRecordPresenter extends BaseLdsPresenter<A900CleanRecordModel, A900CleanRecordView> {

    public A900CleanRecordPresenter(Context context) {
        super(context);
    }

    @Override
    public A900CleanRecordModel initModel() {
        return new A900CleanRecordModel(mContext);
    }

    /** The saved maps of the device (the list is not paged: limit and offset tell the page being loaded). */
    public void getCollect(String deviceId, int limit, int offset) {
        mModel.getCollect(deviceId, "create_time,desc", new ApiObserver<>(mContext, new ApiResultListener<List<A900CleanRecordCollectBean>>() {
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

    /** Records of one cleaning are one row, as on the V100. */
    public void cleanRecordMatch(List<M7HistoryBean> list) {
        V100CleanRecordPresenter.cleanRecordMatch(list);
    }
}
