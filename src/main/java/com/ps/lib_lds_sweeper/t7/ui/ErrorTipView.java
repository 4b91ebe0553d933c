/*
 * Shows a vertical list of tip entries (ErrorTipBean) and manages how long each one lives by its
 * level. Level 0 entries stay until they are removed explicitly, while level 1 and level 2 entries
 * are scheduled for removal 3000 ms after they are added. Every add path ends in
 * add(ErrorTipBean), and every change to mData is followed by notifyDataSetChanged, so the adapter
 * always redraws the whole list. Pending timed removals run on a main-thread handler and are all
 * dropped when the view is detached.
 */
package com.ps.lib_lds_sweeper.t7.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.lib_lds_sweeper.t7.adapter.ErrorTipAdapter;
import com.ps.lib_lds_sweeper.t7.bean.ErrorTipBean;

import java.util.ArrayList;
import java.util.List;

public class ErrorTipView extends RecyclerView {

    private ErrorTipAdapter mAdapter;
    /**
     * Backing list handed to the adapter at construction; it is changed in place here and never
     * reassigned.
     */
    private List<ErrorTipBean> mData = new ArrayList<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());


    public ErrorTipView(Context context) {
        this(context, null);
    }

    public ErrorTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ErrorTipAdapter(mData);
        // The item listener is bound to removeTip, so the adapter's item callback deletes entries
        // from this view.
        mAdapter.setOnItemListener(this::removeTip);
        setAdapter(mAdapter);
    }

    public void addErrorTip(int type, int code, int data) {
        add(type, code, data, 0);
    }

    public void addWarningTip(int type, int code, int data) {
        autoRemove(add(type, code, data, 1));
    }

    public void addTip(int type, int code, int data) {
        autoRemove(add(type, code, data, 2));
    }

    public void addTip(ErrorTipBean errorTipBean) {
        if (errorTipBean == null) return;
        add(errorTipBean);
        // Only levels 1 and 2 expire on their own; any other level, including 0, stays until
        // removed.
        if (errorTipBean.mTipLevel == 2 || errorTipBean.mTipLevel == 1) {
            autoRemove(errorTipBean);
        }
    }

    public void addErrorTip(int type, int code, String message) {
        add(type, code, message, 0);
    }

    public void addWarningTip(int type, int code, String message) {
        autoRemove(add(type, code, message, 1));
    }

    public void addTip(int type, int code, String message) {
        autoRemove(add(type, code, message, 2));
    }

    private void autoRemove(ErrorTipBean errorTipBean) {
        // The lambda holds this exact bean instance; if the bean was already removed, List.remove
        // finds nothing but the adapter is still refreshed.
        mHandler.postDelayed(() -> {
            removeTip(errorTipBean);
        }, 3000L);
    }

    public void removeTip(int type) {
        // Only mType is set on this probe bean, so whether an entry is removed depends on how
        // ErrorTipBean defines equality.
        ErrorTipBean errorTipBean = new ErrorTipBean();
        errorTipBean.mType = type;
        removeTip(errorTipBean);
    }

    public void removeTip(ErrorTipBean errorTipBean) {
        mData.remove(errorTipBean);
        mAdapter.notifyDataSetChanged();
    }

    public void removeFromLevel(int level) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).mTipLevel == level) {
                mData.remove(i);
                // Step back after a removal because the next element has shifted into index i. For
                // example, levels [1,1,0] with level 1 remove index 0, check index 0 again, remove
                // it, and then keep the 0.
                i--;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public ErrorTipBean add(int type, int code, int data, int level) {
        // data is a string resource id, resolved to text before the bean is built.
        return add(type, code, getResources().getString(data), level);
    }

    public ErrorTipBean add(int type, int code, String data, int level) {
        ErrorTipBean errorTipBean = new ErrorTipBean();
        errorTipBean.mType = type;
        errorTipBean.mCode = code;
        errorTipBean.mTipString = data;
        errorTipBean.mTipLevel = level;
        return add(errorTipBean);
    }

    public ErrorTipBean add(ErrorTipBean errorTipBean) {
        mData.add(errorTipBean);
        mAdapter.notifyDataSetChanged();
        return errorTipBean;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            // Clears every pending auto-removal so no callback touches the list after detach; tips
            // that were waiting to expire stay in mData.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
