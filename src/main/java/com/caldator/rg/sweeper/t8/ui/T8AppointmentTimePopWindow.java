/*
 * Shows a bottom popup with two non-looping wheels, hours in the first and minutes in the second,
 * and reports the picked time as "hour:minute" text. The constructor inflates the layout, then
 * fills and styles both wheels in initView and configures the window in initPopWindow. A caller
 * may preselect a time with setTime, registers a listener with setPopClickListener and opens the
 * popup with show. show dims the activity window to half alpha and the overridden dismiss restores
 * it.
 */
package com.caldator.rg.sweeper.t8.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d5.popup.D5AppointmentTimePopWindow;
import com.caldator.rg.sweeper.d5.utils.D5Utils;
import com.ps.app.main.lib.utils.ClickUtils;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

/**
 * 描述：选择时间
 */
@SuppressWarnings("All")

public class T8AppointmentTimePopWindow extends PopupWindow {

    /**
     * Typed with the D5 popup's listener interface and null until setPopClickListener is called;
     * without it the sure button only dismisses.
     */
    private D5AppointmentTimePopWindow.OnPopClickListener listener;
    protected final View view;
    protected final Activity context;

    private WheelView<String> mWheelView1;
    private WheelView<String> mWheelView2;


    public T8AppointmentTimePopWindow(Activity context) {
        super(context);
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_t8_appointment_time, null);
        this.context = context;
        initView();
        initPopWindow();
    }

    protected void initView() {
        mWheelView1 = view.findViewById(R.id.pop_time_wheel_view1);
        mWheelView2 = view.findViewById(R.id.pop_time_wheel_view2);
        View sure = view.findViewById(R.id.pop_time_sure);

        // When ClickUtils.isFastClick reports a repeat tap, the tap does nothing: the popup stays
        // open and no time is sent.
        sure.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            dismiss();
            if (listener != null) {
                String hour =  mWheelView1.getSelectionItem();
                String minute = mWheelView2.getSelectionItem();
                // Joins the two selected items exactly as the wheels show them; wheels showing
                // "08" and "30" give "08:30", so any zero padding comes from the wheel data.
                String time = hour + ":" + minute;
                listener.onSure(time);
            }
        });
        List<String> hourMBeanList = D5Utils.getWheelViewHour();
        List<String> minuteMBeanList = D5Utils.getWheelViewMinute();

        // Both wheels get the same adapter type, skin, size and style values; only the data list
        // and the extra label text differ.
        mWheelView1.setWheelAdapter(new ArrayWheelAdapter(context));
        mWheelView1.setSkin(WheelView.Skin.None);
        mWheelView1.setLoop(false);
        mWheelView1.setWheelData(hourMBeanList);
        mWheelView1.setWheelSize(5);
        WheelView.WheelViewStyle style1 = new WheelView.WheelViewStyle();
        style1.selectedTextColor = context.getResources().getColor(R.color.color_252525);
        style1.textColor = context.getResources().getColor(R.color.color_929292);
        style1.holoBorderColor = context.getResources().getColor(R.color.color_d3d3d3);
        style1.textSize = 24;
        style1.selectedTextSize = 24;
        style1.selectedTextZoom = 1.5f;
        mWheelView1.setStyle(style1);
        mWheelView1.setExtraText(context.getString(R.string.lib_rg_sweeper_t0_a_01_13), context.getResources().getColor(R.color.color_252525), 35, 120);

        mWheelView2.setWheelAdapter(new ArrayWheelAdapter(context));
        mWheelView2.setSkin(WheelView.Skin.None);
        mWheelView2.setLoop(false);
        mWheelView2.setWheelData(minuteMBeanList);
        mWheelView2.setWheelSize(5);
        WheelView.WheelViewStyle style2 = new WheelView.WheelViewStyle();
        style2.selectedTextColor = context.getResources().getColor(R.color.color_252525);
        style2.textColor = context.getResources().getColor(R.color.color_929292);
        style2.holoBorderColor = context.getResources().getColor(R.color.color_d3d3d3);
        style2.textSize = 24;
        style2.selectedTextSize = 24;
        style2.selectedTextZoom = 1.5f;
        mWheelView2.setStyle(style2);
        mWheelView2.setExtraText(context.getString(R.string.lib_rg_sweeper_t0_a_00_03), context.getResources().getColor(R.color.color_252525), 35, 120);
    }

    protected void initPopWindow() {
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // 设置外部可点击
        this.setOutsideTouchable(true);
        //动画效果
        this.setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);

        // Set once here rather than in show; the colour has a zero alpha byte, so the background
        // is transparent.
        this.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Dims the activity first, then shows the popup at the bottom centre of parent's window with
     * no offset.
     */
    public void show(View parent) {

        backgroundAlpha(context, 0.5f);
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Expects numeric "H:M" text, and the parsed numbers are used directly as wheel indexes:
     * "08:30" selects index 8 on the hour wheel and index 30 on the minute wheel, so item N of
     * each list must be the value N. Text without a colon throws ArrayIndexOutOfBoundsException,
     * and a non-numeric part throws NumberFormatException.
     */
    public void setTime(String time){
        String[] times = time.split(":");
        int currentHour = Integer.parseInt(times[0]);
        int currentMinute = Integer.parseInt(times[1]);
        mWheelView1.setSelection(currentHour);
        mWheelView2.setSelection(currentMinute);
    }

    /**
     * Overridden so that closing through the sure button or an outside touch also restores full
     * alpha.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        backgroundAlpha(context, 1f);

    }

    public void setPopClickListener(D5AppointmentTimePopWindow.OnPopClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopClickListener {
        void onSure(String time);
    }
}
