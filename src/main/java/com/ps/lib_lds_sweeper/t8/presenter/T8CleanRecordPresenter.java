/*
 * Fetches one page of cleaning history and turns each record into a HistoryBean for the view. The
 * model call is asynchronous: its success handler builds the list and reports the total count, and
 * its error handler forwards only the error code. Nothing is delivered once the view has been
 * detached.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ps.lib_lds_sweeper.m7.util.Utils;
import com.ps.lib_lds_sweeper.t8.bean.HistoryBean;
import com.ps.lib_lds_sweeper.t8.model.T8CleanRecordModel;
import com.ps.lib_lds_sweeper.t8.view.T8CleanRecordView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.ArrayList;
import java.util.List;

public class T8CleanRecordPresenter extends T8BasePresenter<T8CleanRecordModel, T8CleanRecordView> {

    public T8CleanRecordPresenter(Context context) {
        super(context);
    }

    @Override
    public T8CleanRecordModel initModel() {
        return new T8CleanRecordModel(mContext);
    }

    @Override
    public void getSweeperHistoryData(String deviceId, int limit, int offset) {
        // limit and offset go to the model unchanged, so the caller controls paging completely.
        mModel.getSweeperHistoryData(deviceId, limit, offset, new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory sweeperHistory) {
                if (mView != null) {
                    List<SweeperHistoryBean> datas = sweeperHistory.getDatas();
                    List<HistoryBean> historyBeans = new ArrayList<>();
                    // When Utils.isListEmpty reports no records, the view still receives an empty
                    // list together with the reported total.
                    if (!Utils.isListEmpty(datas)) {
                        for (SweeperHistoryBean data : datas) {
                            HistoryBean historyBean = new HistoryBean();
                            historyBean.setBucket(data.getBucket());
                            historyBean.setId(data.getId());
                            historyBean.setExtend(data.getExtend());
                            historyBean.setFile(data.getFile());
                            // extend needs at least five "_"-separated fields, with integers at
                            // indexes 3 and 4 (duration, then area): "a_b_c_45_30" gives duration
                            // 45 and area 30. Fewer fields or non-numeric text throws inside this
                            // callback, and the view receives nothing for that page.
                            String[] split = data.getExtend().split("_");
                            historyBean.setCleanDuration(Integer.parseInt(split[3]));
                            historyBean.setCleanArea(Integer.parseInt(split[4]));
                            // The record time is multiplied by 1000, as when converting seconds to
                            // milliseconds, and the long literal keeps the product in long range.
                            historyBean.setCleanTime(data.getTime() * 1000L);
                            // Each bean starts with its own record id as the only entry in mIds.
                            historyBean.mIds.add(String.valueOf(data.getId()));
                            historyBeans.add(historyBean);
                        }
                    }
                    mView.getHistoryDataSuccess(sweeperHistory.getTotalCount(), historyBeans);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (mView != null) {
                    // A null or empty error code becomes an empty string, and errorMessage is not
                    // passed on.
                    mView.sweeperHistoryDataFail(TextUtils.isEmpty(errorCode) ? "" : errorCode);
                }
            }
        });
    }
}
