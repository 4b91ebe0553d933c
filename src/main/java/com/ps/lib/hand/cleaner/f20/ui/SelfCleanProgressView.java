/*
 * Keeps a SelfCleanView bar and a percentage label in step by passing one value to both.
 */
package com.ps.lib.hand.cleaner.f20.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ps.lib.hand.cleaner.R;

/**
 * The self-clean progress: the filling bar and its percentage.
 */
public class SelfCleanProgressView extends LinearLayout {
    private final SelfCleanView mSelf_clean_view;
    private final TextView mTv_self_clean_progress;

    public SelfCleanProgressView(Context context) {
        this(context, null);
    }

    public SelfCleanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_self_clean_progress, this);
        mSelf_clean_view = findViewById(R.id.self_clean_view);
        mTv_self_clean_progress = findViewById(R.id.tv_self_clean_progress);
    }

    /**
     * The value is passed on unchanged, and the label shows it as given: 45 becomes "45%" and 120
     * becomes "120%".
     */
    public void setProgress(int progress) {
        mSelf_clean_view.setProgress(progress);
        mTv_self_clean_progress.setText(progress + "%");
    }
}
