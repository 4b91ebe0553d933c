/*
 * Shows a vertical list of tip entries, each an ErrorTipBean with a type, code, message text and
 * level, backed by a list it shares with ErrorTipAdapter. Every add path ends in
 * add(ErrorTipBean), which appends the bean and refreshes the adapter. Level 1 and 2 entries added
 * through the addWarningTip, addTip and addTip(bean) entry points are also queued for removal 3000
 * ms later on a main-thread handler, while level 0 entries stay until removed explicitly. Removal
 * works by equality or by level, and the adapter's item callback is wired to removeTip.
 */
package com.ps.lib_lds_sweeper.t8.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.lib_lds_sweeper.t8.adapter.ErrorTipAdapter;
import com.ps.lib_lds_sweeper.t8.bean.ErrorTipBean;

import java.util.ArrayList;
import java.util.List;

public class ErrorTipView extends RecyclerView {

    /**
     * Owned here but handed to the adapter, which reads it directly, so every change must be
     * followed by an adapter notify, as each mutator here does.
     */
    private List<ErrorTipBean> mData = new ArrayList<>();
    private ErrorTipAdapter mAdapter;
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
        mAdapter.setOnItemListener(this::removeTip);
        setAdapter(mAdapter);
    }

    public void addErrorTip(int type, int code, int msg) {
        add(type, code, msg, 0);
    }

    public void addWarningTip(int type, int code, int msg) {
        ErrorTipBean bean = add(type, code, msg, 1);
        autoRemove(bean);
    }

    public void addTip(int type, int code, int msg) {
        ErrorTipBean bean = add(type, code, msg, 2);
        autoRemove(bean);
    }

    /**
     * Auto-removal here depends on the bean's own level: 1 or 2 is scheduled, while 0 or any other
     * value stays until removed.
     */
    public void addTip(ErrorTipBean bean) {
        if (bean == null) {
            return;
        }
        add(bean);
        if (bean.mTipLevel == 2 || bean.mTipLevel == 1) {
            autoRemove(bean);
        }
    }

    public void addErrorTip(int type, int code, String msg) {
        add(type, code, msg, 0);
    }

    public void addWarningTip(int type, int code, String msg) {
        ErrorTipBean bean = add(type, code, msg, 1);
        autoRemove(bean);
    }

    public void addTip(int type, int code, String msg) {
        ErrorTipBean bean = add(type, code, msg, 2);
        autoRemove(bean);
    }

    /**
     * Captures the bean instance itself; if it was already removed by then, remove finds nothing
     * but the adapter is still notified.
     */
    private void autoRemove(ErrorTipBean bean) {
        mHandler.postDelayed(() -> {
            removeTip(bean);
        }, 3000);
    }

    public void removeTip(int type) {
        // Only mType is set, so this removes a stored entry only if ErrorTipBean's equality treats
        // a bean carrying just this type as equal to it; the first such match goes.
        ErrorTipBean bean = new ErrorTipBean();
        bean.mType = type;
        removeTip(bean);
    }

    public void removeTip(ErrorTipBean bean) {
        mData.remove(bean);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Like removeTip, but removes the first equal entry only when that stored entry is level 0; a
     * matching level 1 or 2 entry is left for its timer.
     */
    public void removeTipEz(ErrorTipBean bean) {
        int indexOf = mData.indexOf(bean);
        if (indexOf >= 0) {
            ErrorTipBean errorTipBean = mData.get(indexOf);
            if (errorTipBean != null && errorTipBean.mTipLevel == 0) {
                mData.remove(indexOf);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void removeFromLevel(int level) {
        // Stepping i back after a removal re-checks the element that shifted into slot i. With
        // levels [1, 1, 0] and level 1: i=0 removes, i becomes -1 then 0 and removes again,
        // leaving [0].
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).mTipLevel == level) {
                mData.remove(i);
                i--;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public ErrorTipBean add(int type, int code, int tipMsg, int level) {
        // tipMsg is a string resource id, resolved to text at add time.
        return add(type, code, getResources().getString(tipMsg), level);
    }

    public ErrorTipBean add(int type, int code, String tipMsg, int level) {
        ErrorTipBean bean = new ErrorTipBean();
        bean.mType = type;
        bean.mCode = code;
        bean.mTipString = tipMsg;
        bean.mTipLevel = level;
        add(bean);
        return bean;
    }

    public ErrorTipBean add(ErrorTipBean bean) {
        mData.add(bean);
        mAdapter.notifyDataSetChanged();
        return bean;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every pending auto-removal, so tips queued before detaching stay in the list until
        // removed some other way.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
