/*
 * Bottom popup with two wheel pickers for hour and minute, preset from the nowTime string given as
 * hour and minute separated by a colon. The lists of wheel items come from D7Utils, and each wheel
 * is given its own style with the same settings. Tapping the confirm button dismisses the popup
 * and passes the two selected items, joined by ":", to the listener. Unlike the other appointment
 * popups, this one sets its transparent background once in initPopWindow and only adjusts the
 * window alpha in show.
 */
package com.caldator.rg.sweeper.d7.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d7.utils.D7Utils;
import com.ps.app.main.lib.utils.ClickUtils;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

/**
 * 打开 时分 选择
 */
public class D7AppointmentTimePopWindow extends PopupWindow {
    private View view;
    private Activity context;
    private String nowTime;

    private OnPopClickListener listener;

    public D7AppointmentTimePopWindow(Activity context ,String nowTime) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_d7_appointment_time, null);
        this.context = context;
        this.nowTime = nowTime;
        initView();
        initPopWindow();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // nowTime must hold two integers around a colon. "08:30" gives hour 8 and minute 30; input
        // without a colon or a number makes parseInt or the array index throw, which aborts
        // construction.
        String[] split = nowTime.split(":");
        int hour = Integer.parseInt(split[0]);
        int minute = Integer.parseInt(split[1]);
        WheelView wheelViewHour = view.findViewById(R.id.pop_time_wheel_view1);
        WheelView wheelViewMinute = view.findViewById(R.id.pop_time_wheel_view2);
        // The click handler reads the wheels only when tapped, so it can be attached before they
        // are filled and styled below.
        view.findViewById(R.id.pop_time_sure).setOnClickListener(v -> {
            if (ClickUtils.isFastClick())
                return;
            dismiss();
            if (listener != null) {
                // The selected items are cast to String and joined with ":", so the result uses
                // exactly the text shown on the wheels. Wheel items "08" and "30" give "08:30".
                String data = (String) wheelViewHour.getSelectionItem() + ":" + (String) wheelViewMinute.getSelectionItem();
                listener.onSure(data);
            }
        });

        List<String> wheelViewHour1 = D7Utils.getWheelViewHour();
        List<String> wheelViewMinute1 = D7Utils.getWheelViewMinute();

        wheelViewHour.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wheelViewHour.setSkin(WheelView.Skin.None); // 无皮肤
        wheelViewHour.setLoop(false);
        wheelViewHour.setWheelData(wheelViewHour1);  // 数据集合
        // A wheel size of 5 shows five rows at once, with the selection in the middle.
        wheelViewHour.setWheelSize(5);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = context.getResources().getColor(R.color.color_252525);
        style.textColor = context.getResources().getColor(R.color.color_929292);
        style.holoBorderColor = context.getResources().getColor(R.color.color_d3d3d3);
        style.textSize = 24;
        style.selectedTextSize = 24;
        style.selectedTextZoom = 1.5f;
        wheelViewHour.setStyle(style);
        wheelViewHour.setExtraText(context.getString(R.string.hour), context.getResources().getColor(R.color.color_252525), 35, 120);
        // The parsed hour is used directly as the wheel index, so hour 8 selects the ninth item of
        // the hour list.
        wheelViewHour.setSelection(hour);

        wheelViewMinute.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wheelViewMinute.setSkin(WheelView.Skin.None); // 无皮肤
        wheelViewMinute.setLoop(false);
        wheelViewMinute.setWheelData(wheelViewMinute1);  // 数据集合
        wheelViewMinute.setWheelSize(5);
        WheelView.WheelViewStyle style1 = new WheelView.WheelViewStyle();
        style1.selectedTextColor = context.getResources().getColor(R.color.color_252525);
        style1.textColor = context.getResources().getColor(R.color.color_929292);
        style1.holoBorderColor = context.getResources().getColor(R.color.color_d3d3d3);
        style1.textSize = 24;
        style1.selectedTextSize = 24;
        style1.selectedTextZoom = 1.5f;
        wheelViewMinute.setStyle(style1);
        wheelViewMinute.setExtraText(context.getString(R.string.min), context.getResources().getColor(R.color.color_252525), 35, 120);
        // Likewise, minute 30 selects the item at index 30 of the minute list.
        wheelViewMinute.setSelection(minute);
    }


    /**
     * 初始化pop
     */
    private void initPopWindow() {
        setContentView(this.view);
        setWidth(-1);
        setHeight(-2);
        setFocusable(true);
        //点击空白处时，隐藏掉pop窗口
        setOutsideTouchable(true);

        //动画效果 从底部弹起
        setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
        // 0xffffff has a zero alpha byte, so the popup's background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0xffffff));
    }

    /**
     * 设置背景半透明
     * @param context   Activity
     * @param bgAlpha   透明值
     */
    public void backgroundAlpha(Activity context,float bgAlpha)
    {
        // Changes the alpha of the whole host window: 0.5 while shown and 1 after dismiss.
        // FLAG_DIM_BEHIND is added on every call and is not cleared here.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    /**
     * 在底部显示pop窗口并设置背景半透明
     */
    public void show(View view) {
        backgroundAlpha(context,0.5f);
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 隐藏
     */
    @Override
    public void dismiss() {
        // Restoring alpha here covers both the confirm button and any other path that calls
        // dismiss on this popup.
        super.dismiss();
        backgroundAlpha(context,1f);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopClickListener {
        // 点击某一项之后的回调方法
        void onSure(String time);
    }

}
