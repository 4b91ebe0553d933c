/*
 * Runs LinearLayoutManager's own layout and adds only a catch around it. Any exception other than
 * an index out of range still propagates.
 */
package com.calverex.stencil.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.logger.LogUtil;

/**
 * 房间设备列表的布局管理器：数据在布局途中被换掉时，越界异常被接住，本次布局放弃，等下一次刷新
 */
public class CatchLinearLayoutManager extends LinearLayoutManager {

    public CatchLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only the message is logged; the stack trace is dropped.
            LogUtil.e("CatchLinearLayoutManager", "onLayoutChildren " + e.getMessage());
        }
    }
}
