/*
 * Shows a collapsible error list: tapping the count row flips to the list of errors, and tapping
 * that info area flips back. setErrorBeanList replaces the adapter data, updates the count, and
 * hides the whole view when the list is empty. Tapping a row passes its code on to open the FAQ
 * detail screen.
 */
package com.ps.lib.hand.cleaner.f20.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.activity.FqaDetailActivity;
import com.ps.lib.hand.cleaner.f20.adapter.MainErrorTipAdapter;
import com.ps.lib.hand.cleaner.f20.bean.ErrorBean;

import java.util.ArrayList;
import java.util.List;

public class ErrorTipView extends LinearLayout implements View.OnClickListener {
    private List<ErrorBean> mErrorBeanList = new ArrayList<>();
    private MainErrorTipAdapter mMainErrorTipAdapter;
    private ViewFlipper mView_flipper;
    private TextView mTv_error_count;
    private RecyclerView mRv;


    public ErrorTipView(Context context) {
        this(context, null);
    }

    public ErrorTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_error_tip, this);
        mView_flipper = findViewById(R.id.view_flipper);
        mTv_error_count = findViewById(R.id.tv_error_count);
        findViewById(R.id.ll_count).setOnClickListener(this);
        findViewById(R.id.ll_info).setOnClickListener(this);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with the empty initial list, and setErrorBeanList later swaps in real
        // data through setData.
        mMainErrorTipAdapter = new MainErrorTipAdapter(mErrorBeanList);
        mRv.setAdapter(mMainErrorTipAdapter);
        // Row callbacks pass an error code, which is forwarded as a string.
        mMainErrorTipAdapter.setAdapterCallback(code -> FqaDetailActivity.skip(context, null, String.valueOf(code)));
    }

    public void setErrorBeanList(List<ErrorBean> errorBeanList) {
        mErrorBeanList = errorBeanList;
        mMainErrorTipAdapter.setData(mErrorBeanList);
        mMainErrorTipAdapter.notifyDataSetChanged();
        // Label, a middle dot and the count, so three errors give label·3; errorBeanList must not
        // be null, because its size is read here.
        mTv_error_count.setText(getResources().getString(R.string.lib_hand_cleaner_t2_a_00_42) + "·" + mErrorBeanList.size());
        // An empty list hides the view and resets the flipper to child 0, so the view reappears
        // collapsed.
        if (mErrorBeanList.isEmpty()) {
            setVisibility(GONE);
            mView_flipper.setDisplayedChild(0);
        } else {
            setVisibility(VISIBLE);
        }

    }

    public void showInfo() {
        mView_flipper.setDisplayedChild(1);
    }

    public void hideInfo() {
        mView_flipper.setDisplayedChild(0);
    }


    @Override
    public void onClick(View v) {
        // Tapping ll_count flips to child 1 and tapping ll_info flips back to child 0.
        int id = v.getId();
        if (id == R.id.ll_count) {
            showInfo();
        } else if (id == R.id.ll_info) {
            hideInfo();
        }
    }
}
