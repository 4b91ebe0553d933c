package com.caldator.rg.sweeper.d5.adapter;

import com.caldator.rg.sweeper.d5.bean.D5ClearRecordBean;

/**
 * The D5 cleaning-history list; the T8 list reports a tapped record through this listener.
 */
public class D5ClearRecordAdapter {

    public interface OnItemClickListener {
        void OnItemClick(D5ClearRecordBean.DatasBean bean);
    }
}
