package com.ps.app.main.lib.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ps.app.main.lib.R;

/**
 * The upgrade in progress: a turning mark until the device reports, then the percentage. Only
 * dismissOtaPop closes it, so the user cannot leave it while the device upgrades.
 */
public class OtaPopWindow extends PopupWindow {
    private final ProgressBar progressBar;
    private final TextView progressText;
    private final ImageView loading;

    public OtaPopWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_lib_main_ota, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        View view = getContentView();
        progressBar = view.findViewById(R.id.ota_progress);
        progressText = view.findViewById(R.id.ota_progress_text);
        loading = view.findViewById(R.id.ota_loading);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0x00ffffff));
    }

    public void show(View parent) {
        setProgressBar(0);
        loading.setVisibility(View.VISIBLE);
        loading.startAnimation(AnimationUtils.loadAnimation(loading.getContext(), R.anim.lib_main_loading_circle));
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void setProgressBar(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }

    /**
     * Shows progress already made, keeping the mark turning until the device reports again.
     */
    public void setAnimProgress(int progress) {
        setProgressBar(progress);
    }

    /**
     * The device has reported: the turning mark gives way to the percentage.
     */
    public void closeAnim() {
        loading.clearAnimation();
        loading.setVisibility(View.GONE);
    }

    public void dismissOtaPop() {
        closeAnim();
        super.dismiss();
    }

    @Override
    public void dismiss() {
    }
}
