/*
 * Shows a progress bar and percentage text driven by data-point batches that arrive through the
 * MapDataListener callback. Every batch is merged into mRobotInfo, and only the entry keyed "134"
 * changes the view.
 */
package com.ps.lib_lds_sweeper.t8.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.t8.interfaces.MapDataListener;

import java.util.HashMap;
import java.util.Map;

public class T8DustOTADialog extends Dialog implements MapDataListener {
    private final ProgressBar mProgress_bar;
    private final TextView mTv_progress;
    /**
     * Collects every key ever received. A later batch overwrites an earlier value for the same key
     * but never removes a key.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();

    public T8DustOTADialog(@NonNull Context context) {
        super(context, R.style.dialog);
        View mInflate = View.inflate(context, R.layout.dialog_lds_t8_dust_ota, null);
        setContentView(mInflate);

        mProgress_bar = mInflate.findViewById(R.id.progress_bar);
        mTv_progress = mInflate.findViewById(R.id.tv_progress);
    }

    @Override
    public void onDpUpdate(Map<String, Object> s) {
        mRobotInfo.putAll(s);

        for (Map.Entry<String, Object> entry : s.entrySet()) {
            switch (entry.getKey()) {
                case "134":
                    // The value is parsed through its string form as a double and then truncated,
                    // so "42.7" shows 42%. Text that is not a number makes Double.valueOf throw.
                    int progress = Double.valueOf(entry.getValue().toString()).intValue();
                    mProgress_bar.setProgress(progress);
                    mTv_progress.setText(progress + "%");
                    break;
            }
        }
    }
}
