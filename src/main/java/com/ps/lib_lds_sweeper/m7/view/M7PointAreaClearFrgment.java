/*
 * Bottom panel for area cleaning that offers back, clean and mop actions, and passes each tap to
 * the OnSelectAreaClearCallBack that the host sets. The mop button's icon shows whether a mop is
 * installed. Its visibility is fixed from mopAndClear when the view is created.
 */
package com.ps.lib_lds_sweeper.m7.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ps.app.main.lib.base.BaseFragment;
import com.ps.lib_lds_sweeper.R;

public class M7PointAreaClearFrgment extends BaseFragment {

    TextView tv_gomop, tv_goclear;
    private OnSelectAreaClearCallBack clearCallBack;
    private boolean mop_installed;
    /**
     * Zero hides the mop button and any other value shows it. It is read only in initView, so it
     * must be set before the view is created to have any effect.
     */
    private int mopAndClear = 0;

    public void setMop_installed(boolean mop_installed) {
        this.mop_installed = mop_installed;

        // Redraws the icon at once if the views are already bound; otherwise initView applies the
        // stored flag later.
        setMopDrawable();
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_m7_bottom_areaclear_ty;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView(View view) {
        tv_gomop = (TextView) mView.findViewById(R.id.tv_gomop);
        tv_goclear = (TextView) mView.findViewById(R.id.tv_goclear);

        tv_gomop.setVisibility(mopAndClear == 0 ? View.GONE : View.VISIBLE);

        setMopDrawable();

    }

    @Override
    public void initData() {

        mView.findViewById(R.id.tv_back).setOnClickListener(v -> {
            clearCallBack.cancel();
        });

        mView.findViewById(R.id.tv_goclear).setOnClickListener(v -> {
            clearCallBack.goClear();

        });

        mView.findViewById(R.id.tv_gomop).setOnClickListener(v -> {
            clearCallBack.goMop();
        });
    }


    public void setMopDrawable() {

        // Skips the work when called before initView has bound the views, while mop_installed
        // stays stored for initView to use.
        if (tv_gomop == null) {
            return;
        }

        Drawable drawable;
        if (mop_installed) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.svg_m7_mop_1);
        } else {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.svg_m7_mop_dis);
        }

        // setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum width
        // and height and drawn above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_gomop.setCompoundDrawables(null, drawable, null, null);
    }

    public void setMopAndClear(int mopAndClear) {
        this.mopAndClear = mopAndClear;
    }

    public void setClearCallBack(OnSelectAreaClearCallBack clearCallBack) {
        this.clearCallBack = clearCallBack;
    }

    public interface OnSelectAreaClearCallBack {
        void cancel();

        void goClear();

        void goMop();

    }

}
