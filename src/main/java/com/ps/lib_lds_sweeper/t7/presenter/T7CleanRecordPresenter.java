/*
 * Loads one page of cleaning history for a device through the model. Each SDK record is converted
 * into a HistoryBean, and the list goes to the record view along with the total record count. An
 * error reaches the view as its error code, or as "" when the code is null or empty. Results are
 * dropped when no view is attached.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ps.lib_lds_sweeper.m7.util.Utils;
import com.ps.lib_lds_sweeper.t7.bean.HistoryBean;
import com.ps.lib_lds_sweeper.t7.model.T7CleanRecordModel;
import com.ps.lib_lds_sweeper.t7.view.T7CleanRecordView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc ：清扫记录
 * </pre>
 */
public class T7CleanRecordPresenter extends T7BasePresenter<T7CleanRecordModel, T7CleanRecordView> {
    public T7CleanRecordPresenter(Context context) {
        super(context);
    }

    @Override
    public T7CleanRecordModel initModel() {
        return new T7CleanRecordModel(mContext);
    }

    @Override
    public void getSweeperHistoryData(String devId, int limit, int offset) {
        mModel.getSweeperHistoryData(devId, limit, offset, new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory sweeperHistory) {
                if (mView != null) {
                    List<SweeperHistoryBean> mBeans = sweeperHistory.getDatas();
                    List<HistoryBean> m7HistoryBeans = new ArrayList<>();
                    // When Utils.isListEmpty reports the page empty, getHistoryDataSuccess still
                    // runs, with an empty list.
                    if (!Utils.isListEmpty(mBeans)) {
                        for (SweeperHistoryBean bean : mBeans) {
                            HistoryBean mBean = new HistoryBean();
                            mBean.setBucket(bean.getBucket());
                            mBean.setId(bean.getId());
                            mBean.setExtend(bean.getExtend());
                            mBean.setFile(bean.getFile());
                            // extend 以 "_" 分隔：第4段为清扫时长，第5段为清扫面积
                            String[] parts = bean.getExtend().split("_");
                            mBean.setCleanDuration(Integer.parseInt(parts[3]));
                            mBean.setCleanArea(Integer.parseInt(parts[4]));
                            // The time is scaled by 1000 in long arithmetic, so 120 becomes 120000
                            // without int overflow.
                            mBean.setCleanTime(bean.getTime() * 1000L);
                            // Each HistoryBean gets its own record id added to mIds.
                            mBean.mIds.add(String.valueOf(bean.getId()));
                            m7HistoryBeans.add(mBean);
                        }
                    }
                    ((T7CleanRecordView) mView).getHistoryDataSuccess(sweeperHistory.getTotalCount(), m7HistoryBeans);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (mView != null) {
                    ((T7CleanRecordView) mView).sweeperHistoryDataFail(TextUtils.isEmpty(errorCode) ? "" : errorCode);
                }
            }
        });
    }
}
