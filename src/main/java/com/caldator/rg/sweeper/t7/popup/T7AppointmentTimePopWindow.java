/*
 * Bottom popup with two non-looping wheels for picking an hour and a minute, filled from
 * Sweeper830Utils' hour and minute lists. The confirm button closes the popup and, if a listener
 * is set, reports the two selected items joined by a colon. setTime preselects both wheels from
 * such a string. show and dismiss dim and restore the activity window around the popup's lifetime.
 */
package com.caldator.rg.sweeper.t7.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.sweeper830.utils.Sweeper830Utils;
import com.ps.app.main.lib.utils.ClickUtils;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

public class T7AppointmentTimePopWindow extends PopupWindow {
    private final View view;
    private final Activity context;

    private WheelView<String> wheelView1;
    private WheelView<String> wheelView2;

    private OnPopClickListener listener;

    public T7AppointmentTimePopWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_t7_appointment_time, null);
        this.context = context;
        initView();
        initPopWindow();
    }

    private void initView() {
        wheelView1 = view.findViewById(R.id.pop_time_wheel_view1);
        wheelView2 = view.findViewById(R.id.pop_time_wheel_view2);

        view.findViewById(R.id.pop_time_sure).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) return;
            // Dismissing first does not clear the wheels, so their selections can still be read
            // right after.
            dismiss();
            if (listener != null) {
                // Items are joined exactly as the lists hold them. For example, items "8" and "30"
                // give "8:30", so any zero padding comes from the lists.
                String time = wheelView1.getSelectionItem() + ":" + wheelView2.getSelectionItem();
                listener.onSure(time);
            }
        });

        List<String> timeHourList = Sweeper830Utils.getWheelViewHour();
        List<String> timeMinuteList = Sweeper830Utils.getWheelViewMinute();

        // Both wheels get the same setup: no skin, no looping and five visible rows. Each wheel
        // receives its own style object carrying identical values.
        wheelView1.setWheelAdapter(new ArrayWheelAdapter(context));
        wheelView1.setSkin(WheelView.Skin.None);
        wheelView1.setLoop(false);
        wheelView1.setWheelData(timeHourList);
        wheelView1.setWheelSize(5);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = context.getResources().getColor(R.color.color_252525);
        style.textColor = context.getResources().getColor(R.color.color_929292);
        style.holoBorderColor = context.getResources().getColor(R.color.color_d3d3d3);
        style.textSize = 24;
        style.selectedTextSize = 24;
        style.selectedTextZoom = 1.5f;
        wheelView1.setStyle(style);
        // Adds a fixed resource string as extra text on the hour wheel. The minute wheel gets a
        // different string below.
        wheelView1.setExtraText(context.getString(R.string.lib_rg_sweeper_t0_a_01_13), context.getResources().getColor(R.color.color_252525), 35, 120);

        wheelView2.setWheelAdapter(new ArrayWheelAdapter(context));
        wheelView2.setSkin(WheelView.Skin.None);
        wheelView2.setLoop(false);
        wheelView2.setWheelData(timeMinuteList);
        wheelView2.setWheelSize(5);
        WheelView.WheelViewStyle style2 = new WheelView.WheelViewStyle();
        style2.selectedTextColor = context.getResources().getColor(R.color.color_252525);
        style2.textColor = context.getResources().getColor(R.color.color_929292);
        style2.holoBorderColor = context.getResources().getColor(R.color.color_d3d3d3);
        style2.textSize = 24;
        style2.selectedTextSize = 24;
        style2.selectedTextZoom = 1.5f;
        wheelView2.setStyle(style2);
        wheelView2.setExtraText(context.getString(R.string.lib_rg_sweeper_t0_a_00_03), context.getResources().getColor(R.color.color_252525), 35, 120);

    }

    /**
     * Expects "hour:minute" with numeric parts, and the numbers are used as wheel indices. "07:45"
     * selects index 7 and index 45, which hits the matching item only if the lists start at 0 and
     * step by one. A string without a colon throws ArrayIndexOutOfBoundsException, and non-digits
     * throw NumberFormatException.
     */
    public void setTime(String time){
        String[] times = time.split(":");
        int timeHour = Integer.parseInt(times[0]);
        int timeMinute = Integer.parseInt(times[1]);
        wheelView1.setSelection(timeHour);
        wheelView2.setSelection(timeMinute);
    }

    private void initPopWindow() {
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
        // Set once here rather than on each show. The zero-alpha colour keeps the drawable
        // transparent while still letting outside touches dismiss the popup.
        this.setBackgroundDrawable(new ColorDrawable(0xffffff));

    }

    /**
     * 设置页面背景
     *
     * @param activity 当前显示popup的activity的引用
     * @param bgAlpha  设置背景的亮度
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void show(View parent) {
        // The window is dimmed to half brightness before the popup appears. dismiss puts it back
        // to 1.
        backgroundAlpha(context, 0.5f);
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        // Runs for the confirm button, outside touches and the back key, so the activity never
        // stays dimmed after the popup closes.
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    public interface OnPopClickListener {
        void onSure(String time);
    }

    /**
     * Optional. Without a listener, confirm only closes the popup and the chosen time is not
     * reported.
     */
    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

}
