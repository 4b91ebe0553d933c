/*
 * Fetches a page of sweeper history through the model and passes the result to the view: the bean
 * list and total count on success, or an error text on failure. initModel builds the model from
 * the shared context. Each callback checks mView, so a result that arrives while no view is
 * attached is dropped.
 */
package com.ps.lib_lds_sweeper.test.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ps.lib_lds_sweeper.base.presenter.BaseLdsPresenter;
import com.ps.lib_lds_sweeper.test.model.TestCleanRecordModel;
import com.ps.lib_lds_sweeper.test.view.TestCleanRecordView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

/**
 * 清洁记录Presenter
 *
 */
public class TestCleanRecordPresenter extends BaseLdsPresenter<TestCleanRecordModel, TestCleanRecordView> {

    public TestCleanRecordPresenter(Context context) {
        super(context);
    }

    @Override
    public TestCleanRecordModel initModel() {
        return new TestCleanRecordModel(mContext);
    }


    @Override
    public void getSweeperHistoryData(String devId, int limit, int start) {
        mModel.getSweeperHistoryData(devId, limit, start, new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory sweeperHistory) {
                if (mView != null) {
                    mView.sweeperHistoryDataSuccess(sweeperHistory.getDatas(), sweeperHistory.getTotalCount());
                }
            }

            @Override
            public void onError(String s, String s1) {
                if (mView != null) {
                    // Only the first error argument is shown, with null or empty turned into an
                    // empty string; the second argument is ignored.
                    mView.sweeperHistoryDataFail(TextUtils.isEmpty(s) ? "" : s);
                }
            }
        });
    }
}
