/*
 * Shows a bottom sheet with two option rows and a cancel button. Each option row closes the sheet
 * and then calls onFirst or onSecond on the listener. The activity window is faded to half alpha
 * already in the constructor, through initPopWindow, not in show. An instance should therefore be
 * created only right before show, and dismiss restores full alpha.
 */
package com.ps.app.lib_gateway.t1.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ps.app.lib_gateway.R;
import com.ps.app.main.lib.utils.ClickUtils;

/**
 * 从底部弹出
 */
public class OptionsPopWindow extends PopupWindow {

    private final View view;
    private final Activity context;
    private OnPopClickListener listener;



    public OptionsPopWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_gateway_rename, null);
        this.context = context;
        initView();
        initPopWindow();
    }

    private void initPopWindow() {
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
        // A transparent background is set so the sheet adds no visible backdrop of its own.
        this.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        // The fade happens during construction. The activity looks dimmed from this point until
        // dismiss runs.
        backgroundAlpha(context, 0.5f);
    }

    private void initView() {
        LinearLayout pop_camera = view.findViewById(R.id.pop_camera_ll);
        LinearLayout pop_photo = view.findViewById(R.id.pop_photo_ll);
        ImageView iv_remove = view.findViewById(R.id.iv_remove);
        TextView cancel_tv = view.findViewById(R.id.cancel_tv);
        TextView iv_remove_tv = view.findViewById(R.id.tv_remove);
        pop_camera.setOnClickListener((v) -> {
            // The sheet closes before the fast-click check. A tap filtered as too fast still
            // closes it but calls neither listener method.
            OptionsPopWindow.this.dismiss();
            if(listener!=null){
                if (!ClickUtils.isFastClick()) {
                    listener.onFirst();
                }
            }
        });
        pop_photo.setOnClickListener((v) -> {
            OptionsPopWindow.this.dismiss();
            if(listener!=null){
                if (!ClickUtils.isFastClick()) {
                    listener.onSecond();
                }
            }
        });
        // Cancel only closes the sheet and calls no listener. The overridden dismiss restores the
        // activity's alpha.
        cancel_tv.setOnClickListener((v) -> OptionsPopWindow.this.dismiss());

    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); //其中LayoutParams.FLAG_DIM_BEHIND是产生阴影
        context.getWindow().setAttributes(lp);

    }

    public void show(View parent) {

        // No fading is done here because the constructor has already faded the activity.
        this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The popup closes first, and then the activity's alpha goes back to full.
        backgroundAlpha(context, 1f);
    }

    public void setPopClickListener(OnPopClickListener onPopClickListener) {
        this.listener = onPopClickListener;
    }

    public interface OnPopClickListener {

        void onFirst();

        void onSecond();

    }

}
