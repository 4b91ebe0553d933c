/*
 * Loads a page of cleaning history through the model and merges the SDK's flat record list into
 * HistoryBean entries for the view. Records are split by whether extend ends in ".bkmap"; every
 * other record becomes one HistoryBean that takes bucket, file and extend from each .bkmap record
 * whose extend starts with its own extend minus ".txt", and collects the ids of all records merged
 * into it. Duration and area are parsed from the extend, and the record time is scaled to
 * milliseconds. The view gets the server's total count with the merged list, or only the error
 * code on failure.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ps.lib_lds_sweeper.m7.util.Utils;
import com.ps.lib_lds_sweeper.t6.bean.HistoryBean;
import com.ps.lib_lds_sweeper.t6.model.T6CleanRecordModel;
import com.ps.lib_lds_sweeper.t6.view.T6CleanRecordView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.ArrayList;
import java.util.List;

public class T6CleanRecordPresenter extends T6BasePresenter<T6CleanRecordModel, T6CleanRecordView> {
    public T6CleanRecordPresenter(Context context) {
        super(context);
    }

    @Override
    public T6CleanRecordModel initModel() {
        return new T6CleanRecordModel(mContext);
    }

    @Override
    public void getSweeperHistoryData(String devId, int offset, int limit) {
        mModel.getSweeperHistoryData(devId, offset, limit, new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory sweeperHistory) {
                if (mView != null) {
                    List<SweeperHistoryBean> mSweeperHistoryBeans = sweeperHistory.getDatas();
                    List<HistoryBean> historyBeans = new ArrayList<>();
                    // When Utils.isListEmpty reports no data, the view still receives an empty
                    // list together with the total count.
                    if (!Utils.isListEmpty(mSweeperHistoryBeans)) {
                        // 将非bkmap结尾的存到一个集合
                        List<SweeperHistoryBean> txtList = new ArrayList<>();
                        // 将bkmap结尾的存到一个集合
                        List<SweeperHistoryBean> bkmapList = new ArrayList<>();
                        for (SweeperHistoryBean value : mSweeperHistoryBeans) {
                            if (value.getExtend().endsWith(".bkmap")) {
                                bkmapList.add(value);
                            } else {
                                txtList.add(value);
                            }
                        }
                        // 遍历解析
                        // 循环txt集合,循环bkmap集合
                        for (SweeperHistoryBean txtValue : txtList) {
                            HistoryBean mHistoryBean = new HistoryBean();
                            // If several .bkmap records match, the last match's bucket, file and
                            // extend are kept, but the ids of all matches are added.
                            for (SweeperHistoryBean bkmapValue : bkmapList) {
                                // 取bkmap中extend的前缀与txt中extend相同的值，将其与txt合并
                                String extendTxt = txtValue.getExtend();
                                // Example: extend "a_b_c_600_25_d.txt" gives prefix
                                // "a_b_c_600_25_d", which matches a .bkmap extend
                                // "a_b_c_600_25_d.bkmap".
                                String extendhead = extendTxt.replace(".txt", "");
                                String extendBkmap = bkmapValue.getExtend();
                                if (extendBkmap.startsWith(extendhead)) {
                                    mHistoryBean.setBucket_use(bkmapValue.getBucket());
                                    mHistoryBean.setFile_use(bkmapValue.getFile());
                                    mHistoryBean.setExtend_use(bkmapValue.getExtend());
                                    mHistoryBean.mIds.add(String.valueOf(bkmapValue.getId()));
                                }
                            }
                            mHistoryBean.setBucket(txtValue.getBucket());
                            mHistoryBean.setId(txtValue.getId());
                            mHistoryBean.setExtend(txtValue.getExtend());
                            mHistoryBean.setFile(txtValue.getFile());
                            // extend以"_"分隔，取其中的时长与面积字段
                            String[] split = txtValue.getExtend().split("_");
                            // Fields 3 and 4 must be plain integers: for "a_b_c_600_25_d.txt"
                            // duration is 600 and area 25; fewer fields or a non-number there
                            // throws inside onSuccess.
                            mHistoryBean.setCleanDuration(Integer.parseInt(split[3]));
                            mHistoryBean.setCleanArea(Integer.parseInt(split[4]));
                            // The time is multiplied by 1000 to give milliseconds, and the long
                            // literal keeps the product in long arithmetic.
                            mHistoryBean.setCleanTime(txtValue.getTime() * 1000L);

                            // The record's own id is added after the ids of its matched .bkmap
                            // records.
                            mHistoryBean.mIds.add(String.valueOf(txtValue.getId()));
                            historyBeans.add(mHistoryBean);
                        }
                    }
                    mView.getHistoryDataSuccess(sweeperHistory.getTotalCount(), historyBeans);
                }
            }

            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    // A null or empty code is sent as an empty string, and the error text is not
                    // passed on.
                    mView.sweeperHistoryDataFail(TextUtils.isEmpty(code) ? "" : code);
                }
            }
        });
    }
}
