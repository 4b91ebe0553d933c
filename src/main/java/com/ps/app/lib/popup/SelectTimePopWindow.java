/*
 * Shows a bottom-anchored popup with two wheels for picking an hour and a minute. It starts from a
 * time passed as "HH:MM" and returns the chosen time in the same form. The constructor inflates
 * the layout, initView fills and positions the wheels and wires the confirm button, and
 * initPopWindow configures the window. show() dims the host activity before displaying, and the
 * dismiss() override undims it, so the dim level follows the popup's visibility. The result
 * reaches the caller only through the listener registered with setPopClickListener.
 */
package com.ps.app.lib.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ps.app.lib.R;
import com.ps.app.main.lib.utils.ClickUtils;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SelectTimePopWindow extends PopupWindow {

    public interface OnPopClickListener {
        void onSure(String value);
    }

    private final View view;
    private final Activity context;
    /**
     * Initial time text. It must be two integers separated by a colon, or the constructor throws
     * while initView parses it: a missing colon fails the index lookup and non-digits fail
     * parseInt.
     */
    private String nowTime;
    private OnPopClickListener listener;

    public SelectTimePopWindow(Activity context, String time) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.view = inflater.inflate(R.layout.popup_app_select_time, null);
        this.nowTime = time;
        initView();
        initPopWindow();
    }

    private void initView() {
        final int[] value1 = new int[1];
        final int[] value2 = new int[1];
        // Example: "07:30" splits to "07" and "30", which parse to 7 and 30. Each wheel list holds
        // a value at the index equal to that value, so these numbers are used directly as
        // selection indices.
        String[] start = nowTime.split(":");
        value1[0] = Integer.parseInt(start[0]);
        value2[0] = Integer.parseInt(start[1]);
        WheelView wheelView1 = view.findViewById(R.id.pop_time_wheel_view1);
        WheelView wheelView2 = view.findViewById(R.id.pop_time_wheel_view2);
        // Confirming dismisses first, which also restores the activity's brightness, then builds
        // the result from the wheels' current items; "07" and "30" give "07:30". Rapid repeat taps
        // are ignored by the fast-click check, and with no listener the tap only closes the popup.
        view.findViewById(R.id.pop_time_sure).setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) return;
            dismiss();
            if (listener != null) {
                String value = wheelView1.getSelectionItem() + ":" + wheelView2.getSelectionItem();
                listener.onSure(value);
            }
        });
        List<String> wheelViewHour = getWheelViewHour();
        List<String> wheelViewMinute = getWheelViewMinute();

        wheelView1.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wheelView1.setSkin(WheelView.Skin.None);
        wheelView1.setLoop(false);
        wheelView1.setWheelData(wheelViewHour);  // 数据集合

        // Both wheels get the same setup: five visible rows, no wrap-around, a zoomed selected
        // row, shared colours and a unit label taken from string resources.
        wheelView1.setWheelSize(5);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = context.getResources().getColor(R.color.color_252525);
        style.textColor = context.getResources().getColor(R.color.color_929292);
        style.holoBorderColor = context.getResources().getColor(R.color.color_d3d3d3);
        style.textSize = 24;
        style.selectedTextSize = 24;
        style.selectedTextZoom = 1.5f;
        wheelView1.setStyle(style);
        wheelView1.setExtraText(context.getString(R.string.app_h_01_39), context.getResources().getColor(R.color.color_252525), 35, 120);
        wheelView1.setSelection(value1[0]);

        wheelView2.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wheelView2.setSkin(WheelView.Skin.None);
        wheelView2.setLoop(false);
        wheelView2.setWheelData(wheelViewMinute);  // 数据集合

        wheelView2.setWheelSize(5);
        WheelView.WheelViewStyle style2 = new WheelView.WheelViewStyle();
        style2.selectedTextColor = context.getResources().getColor(R.color.color_252525);
        style2.textColor = context.getResources().getColor(R.color.color_929292);
        style2.holoBorderColor = context.getResources().getColor(R.color.color_d3d3d3);
        style2.textSize = 24;
        style2.selectedTextSize = 24;
        style2.selectedTextZoom = 1.5f;
        wheelView2.setStyle(style2);
        wheelView2.setExtraText(context.getString(R.string.app_h_01_40), context.getResources().getColor(R.color.color_252525), 35, 120);

        wheelView2.setSelection(value2[0]);
    }

    private void initPopWindow() {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
        setBackgroundDrawable(new ColorDrawable(0xffffff));
    }

    /**
     * Returns "00" to "23". Single digits get a leading zero so every entry has two characters and
     * its index equals its value, which initView relies on when it selects the starting hour.
     */
    public static List<String> getWheelViewHour() {
        List<String> mHour = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                mHour.add("0" + i);
            } else {
                mHour.add("" + i);
            }
        }
        return mHour;
    }

    /**
     * Uses the same scheme for minutes: 60 entries from "00" to "59", where index equals value.
     */
    public static List<String> getWheelViewMinute() {
        List<String> mHour = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                mHour.add("0" + i);
            } else {
                mHour.add("" + i);
            }
        }
        return mHour;
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 while the popup shows and 1 after it
     * closes. The dim-behind flag is added on each call and never cleared here.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);

    }

    public void show(View view) {
        backgroundAlpha(context, 0.5f);
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Every close that goes through dismiss(), including the confirm button, restores full window
     * alpha after the popup is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }
}
