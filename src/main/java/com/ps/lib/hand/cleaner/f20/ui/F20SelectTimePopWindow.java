/*
 * Lets the user pick a time from two wheels, hours 4 to 8 and minutes 0 or 30, and hands the
 * result to an OnPopClickListener as a single minute count. The constructor inflates the layout.
 * Then initView fills and styles both wheels and wires the confirm button, and initPopWindow
 * configures the window. show dims the host activity before anchoring the popup at the bottom of
 * the screen, and dismiss undoes that dimming. setTime preselects wheel positions from an earlier
 * minute value.
 */
package com.ps.lib.hand.cleaner.f20.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ps.lib.hand.cleaner.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class F20SelectTimePopWindow extends PopupWindow {

    /**
     * Converts sp to pixels with the display's scaledDensity, adding 0.5 before truncating so the
     * result rounds; 14sp at scaledDensity 3.0 gives 42.5, stored as 42.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Host activity, used for resources and strings and for the window whose alpha show and
     * dismiss change.
     */
    protected Activity context;
    private final View view;

    private WheelView<String> mWheelView1;
    private WheelView<String> mWheelView2;

    /**
     * Receives the confirmed minute total; while it is null, confirm only closes the popup.
     */
    private OnPopClickListener listener;

    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");

    public F20SelectTimePopWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_f20_select_time, null);
        this.context = context;
        initView();
        initPopWindow();
    }

    private void initView() {
        mWheelView1 = view.findViewById(R.id.pop_time_wheel_view1);
        // Wheel position 4 holds the last hour, 8, so the minute wheel is cut to just 0 there,
        // keeping the latest pickable time at 480 minutes; every other hour offers 0 and 30.
        mWheelView1.setOnWheelItemSelectedListener((position, o) -> {
            if (position == 4) {
                final List<String> list2 = new ArrayList();
                list2.add("0");
                mWheelView2.setWheelData(list2);
            } else {
                final List<String> list2 = new ArrayList();
                list2.add("0");
                list2.add("30");
                mWheelView2.setWheelData(list2);
            }
        });
        mWheelView2 = view.findViewById(R.id.pop_time_wheel_view2);
        // Closes first, then parses both selected strings; hour 7 and minute 30 give 7*60+30 =
        // 450.
        view.findViewById(R.id.pop_time_sure).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                int hour = Integer.valueOf(mWheelView1.getSelectionItem());
                int mine = Integer.valueOf(mWheelView2.getSelectionItem());
                listener.onSure(hour * 60 + mine);
            }
        });

        // Hour labels run from 4 through 8, so wheel position p holds hour p+4, the mapping
        // setTime relies on.
        List<String> list = new ArrayList();
        for (int i = 4; i < 9; i++) {
            list.add(String.valueOf(i));
        }
        List<String> list2 = new ArrayList();
        list2.add(String.valueOf(0));
        list2.add(String.valueOf(30));

        mWheelView1.setWheelAdapter(new ArrayWheelAdapter(context));
        mWheelView1.setSkin(WheelView.Skin.None);
        mWheelView1.setLoop(false);
        mWheelView1.setWheelData(list);
        mWheelView1.setWheelSize(5);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = context.getResources().getColor(R.color.lib_hand_cleaner_text_high_color);
        style.textColor = context.getResources().getColor(R.color.color_929292);
        style.holoBorderColor = context.getResources().getColor(R.color.color_d3d3d3);
        style.textSize = 24;
        style.selectedTextSize = 24;
        style.selectedTextZoom = 1.5f;

        mWheelView1.setStyle(style);
        int textSize = 14;
        // The unit labels are 14sp converted to pixels, and the offset passed to setExtraText is
        // half the label's measured width plus 60.
        textSize = sp2px(context, textSize);
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        float w = paint.measureText(getHourStr());
        mWheelView1.setExtraText(getHourStr(), context.getResources().getColor(R.color.lib_hand_cleaner_text_high_color), textSize, (int) (w / 2 + 60));


        mWheelView2.setWheelAdapter(new ArrayWheelAdapter(context));
        mWheelView2.setSkin(WheelView.Skin.None);
        mWheelView2.setLoop(false);
        mWheelView2.setWheelData(list2);
        mWheelView2.setWheelSize(5);

        // A separate style object for the minute wheel with the same values, instead of reusing
        // the hour wheel's.
        style = new WheelView.WheelViewStyle();
        style.selectedTextColor = context.getResources().getColor(R.color.lib_hand_cleaner_text_high_color);
        style.textColor = context.getResources().getColor(R.color.color_929292);
        style.holoBorderColor = context.getResources().getColor(R.color.color_d3d3d3);
        style.textSize = 24;
        style.selectedTextSize = 24;
        style.selectedTextZoom = 1.5f;
        mWheelView2.setStyle(style);

        // Reuses the paint sized above, so both labels are measured at the same text size.
        w = paint.measureText(getMinStr());
        mWheelView2.setExtraText(getMinStr(), context.getResources().getColor(R.color.lib_hand_cleaner_text_high_color), textSize, (int) (w / 2 + 60));

    }

    protected String getHourStr() {
        return context.getString(R.string.lib_hand_cleaner_t2_a_03_10);
    }

    protected String getMinStr() {
        return context.getString(R.string.lib_hand_cleaner_t2_a_03_11);
    }

    private void initPopWindow() {
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
        // 0xffffff has no alpha bits, so this background is fully transparent and only the
        // inflated layout shows.
        ColorDrawable dw = new ColorDrawable(0xffffff);
        this.setBackgroundDrawable(dw);
    }


    /**
     * Sets bgAlpha on the whole activity window and adds FLAG_DIM_BEHIND; show passes 0.5 and
     * dismiss passes 1.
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
     * Inverts the confirm formula: 390 gives hour position 6-4 = 2 and, because 390 % 60 is 30,
     * minute position 1. Values over 480 are ignored, an hour position of 0 or less leaves the
     * hour wheel unchanged, and any remainder other than 30 selects minute 0.
     */
    public void setTime(int time) {
        if (time > 480) {
            return;
        }
        int hour = (time / 60) - 4;
        int mine = (time % 60) == 30 ? 1 : 0;
        if (hour > 0) {
            mWheelView1.setSelection(hour);
        }
        mWheelView2.setSelection(mine);
    }


    @Override
    public void dismiss() {
        // Restores full window opacity after the popup closes, including when the confirm button
        // closes it.
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopClickListener {
        void onSure(int minutes);
    }

}
