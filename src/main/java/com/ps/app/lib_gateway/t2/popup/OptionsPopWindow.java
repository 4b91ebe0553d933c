/*
 * Bottom sheet with two action rows and a cancel button, reporting taps as onFirst and onSecond to
 * an OnPopClickListener. The second row and its divider appear only when CheckDevice.IS_ADMIN is
 * true while the sheet is built. Construction already dims the activity to 0.5, show only
 * positions the sheet, and dismiss restores full opacity. Every button closes the sheet.
 */
package com.ps.app.lib_gateway.t2.popup;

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

import com.ps.app.lib_gateway.CheckDevice;
import com.ps.app.lib_gateway.R;
import com.ps.app.main.lib.utils.ClickUtils;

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

    private void initView() {
        LinearLayout rename = view.findViewById(R.id.pop_camera_ll);
        LinearLayout remove = view.findViewById(R.id.pop_photo_ll);
        ImageView ivRemove = view.findViewById(R.id.iv_remove);
        TextView cancel = view.findViewById(R.id.cancel_tv);
        TextView tvRemove = view.findViewById(R.id.tv_remove);
        View line = view.findViewById(R.id.pop_rename_line);
        // IS_ADMIN is read once here in the constructor, so a later change does not update a sheet
        // that is already built.
        if (CheckDevice.IS_ADMIN) {
            remove.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            remove.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        rename.setOnClickListener(view1 -> {
            // The sheet is dismissed before the fast-click check, so even a filtered tap closes it
            // and restores the activity's opacity.
            dismiss();
            if (listener != null){
                // A tap flagged by ClickUtils.isFastClick, or one made with no listener set,
                // triggers no callback.
                if (!ClickUtils.isFastClick()){
                    listener.onFirst();
                }
            }
        });

        remove.setOnClickListener(view1 -> {
            // Same order as the first row: dismiss first, then the filtered callback.
            dismiss();
            if (listener != null){
                if (!ClickUtils.isFastClick()){
                    listener.onSecond();
                }
            }
        });

        cancel.setOnClickListener(view1 -> dismiss());
    }

    private void initPopWindow() {
        //设置视图
        this.setContentView(this.view);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        //设置动画
        this.setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);

        //实例化一个透明的ColorDrawable
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        //设置背景透明度
        backgroundAlpha(context, 0.5f);
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param activity 上下文
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void show(View parent) {
        // Anchors the sheet at the bottom centre of the parent's window with no offset.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores the activity to full opacity, undoing the 0.5 alpha applied during
        // construction.
        backgroundAlpha(context, 1f);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    /**
     * onFirst fires from the row held in rename, and onSecond from the row held in remove, which
     * is only shown when IS_ADMIN is true.
     */
    public interface OnPopClickListener {
        void onFirst();
        void onSecond();
    }

}
