/*
 * A RecyclerView that shows a list of device tips at three levels: 0 is an error, 1 a warning and
 * 2 a plain tip. Every add path builds or takes an ErrorTipBean, appends it to the shared list
 * mData and refreshes the adapter. Warnings and tips are also queued on a main-thread Handler and
 * removed after 3 seconds. Error-level entries stay until they are removed by type, by level or
 * through the adapter's item callback. Any removal still pending is cancelled when the view leaves
 * the window.
 */
package com.ps.lib_lds_sweeper.t6.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.lib_lds_sweeper.t6.adapter.ErrorTipAdapter;
import com.ps.lib_lds_sweeper.t6.bean.ErrorTipBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备错误提示view
 */
public class ErrorTipView extends RecyclerView {

    private List<ErrorTipBean> mData = new ArrayList<>();

    private ErrorTipAdapter mAdapter;
    /**
     * Bound to the main looper so the delayed removals, and the adapter refresh they trigger, run
     * on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ErrorTipView(Context context) {
        this(context, null);
    }

    public ErrorTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);

        // mData is handed to the adapter here, and every change made to it in this class is
        // followed by notifyDataSetChanged.
        mAdapter = new ErrorTipAdapter(mData);
        // The adapter's item callback is routed to removeTip, so the adapter can ask for an entry
        // to be dropped from the shared list.
        mAdapter.setOnItemListener(this::removeTip);
        setAdapter(mAdapter);
    }

    /**
     * 增加报错级别
     */
    public void addErrorTip(int type, int code, int resId) {
        add(type, code, resId, 0);
    }

    /**
     * 增加警告级别
     */
    public void addWarningTip(int type, int code, int resId) {
        ErrorTipBean bean = add(type, code, resId, 1);
        autoRemove(bean);
    }

    /**
     * 增加提示级别
     */
    public void addTip(int type, int code, int resId) {
        ErrorTipBean bean = add(type, code, resId, 2);
        autoRemove(bean);
    }

    public void addTip(ErrorTipBean bean) {
        if (bean == null) {
            return;
        }

        add(bean);
        // Only levels 1 and 2 expire on their own; level 0 or any other value stays until it is
        // removed explicitly.
        if (bean.mTipLevel == 2 || bean.mTipLevel == 1) {
            autoRemove(bean);
        }
    }

    /**
     * 增加报错级别
     */
    public void addErrorTip(int type, int code, String resId) {
        add(type, code, resId, 0);
    }

    /**
     * 增加警告级别
     */
    public void addWarningTip(int type, int code, String resId) {
        ErrorTipBean bean = add(type, code, resId, 1);
        autoRemove(bean);
    }

    /**
     * 增加提示级别
     */
    public void addTip(int type, int code, String resId) {
        ErrorTipBean bean = add(type, code, resId, 2);
        autoRemove(bean);
    }

    private void autoRemove(ErrorTipBean bean) {
        // Removes this exact bean after 3000 ms. If the bean has already been removed, List.remove
        // finds nothing, but the adapter is still refreshed.
        mHandler.postDelayed(() -> removeTip(bean), 3000);
    }

    public void removeTip(int type) {
        ErrorTipBean bean = new ErrorTipBean();
        bean.mType = type;
        // List.remove matches through equals, so this probe, which carries only the type, removes
        // an entry only if ErrorTipBean's equality matches it on that field.
        removeTip(bean);
    }

    public void removeTip(ErrorTipBean bean) {
        mData.remove(bean);
        mAdapter.notifyDataSetChanged();
    }

    public void removeFromLevel(int level) {
        for (int i = 0; i < mData.size(); i++) {
            ErrorTipBean bean = mData.get(i);
            if (bean.mTipLevel == level) {
                mData.remove(i);
                // Steps back because the removal shifts the next element into index i. With levels
                // [1,1,0] and level 1 removed, index 0 is checked twice and the list ends as [0].
                i--;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public ErrorTipBean add(int type, int code, int resId, int tipLevel) {
        // Turns the string resource into text first, so that every overload ends in the String
        // path.
        return add(type, code, getResources().getString(resId), tipLevel);
    }

    public ErrorTipBean add(int type, int code, String resId, int tipLevel) {
        ErrorTipBean bean = new ErrorTipBean();
        bean.mType = type;
        bean.mCode = code;
        bean.mTipString = resId;
        bean.mTipLevel = tipLevel;
        return add(bean);
    }

    public ErrorTipBean add(ErrorTipBean bean) {
        mData.add(bean);
        mAdapter.notifyDataSetChanged();
        return bean;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            // Cancels every delayed removal still pending for this handler, so none of them fires
            // after the view has been detached.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
