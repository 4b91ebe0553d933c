/*
 * Bottom popup for picking either a full date and time or, in repeat mode, only an hour and
 * minute, using a T3TimeView wheel widget. The wheel reports each changed part through its
 * callback, which stores the part and rebuilds the title text. The confirm button reads that
 * title, or the stored hour and minute, packs them into a PasswordTimeBean and passes it to the
 * listener. The caller fills the wheels with setTimeViewDefaultData from a bean that holds the old
 * value, and may flag that no old value exists with setNullOldTime. Showing dims the activity to
 * half alpha and dismiss restores it.
 */
package com.ps.app.lib_smart_lock.t3.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.bean.PasswordTimeBean;
import com.ps.app.lib_smart_lock.t3.ui.T3TimeView;
import com.ps.app.lib_smart_lock.t3.utils.T3TimeUtils;

import java.util.List;

public class T3TimeChoicePopWindow extends PopupWindow {

    private final View view;
    private final Activity context;
    private OnPopClickListener listener;
    private T3TimeView timeView;
    private TextView titleTime;
    /**
     * Set by setNullOldTime, which also passes the flag on to the wheel widget.
     */
    private boolean noOldTime;
    /**
     * Latest values reported by the wheel callbacks; each is null until its callback first sets
     * it.
     */
    private String year, mouth, day, hour, min;
    /**
     * Fixed at construction: true picks only an hour and minute, false a full date and time.
     */
    private boolean isRepeatTime;

    public T3TimeChoicePopWindow(Activity context, boolean isRepeatTime) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_smart_lock_t3_time_choice, null);
        this.context = context;
        this.isRepeatTime = isRepeatTime;
        initView();
        initPopWindow();
    }

    private void initView() {
        titleTime = view.findViewById(R.id.title_time);
        timeView = view.findViewById(R.id.time_view);
        // Each callback stores one part and rebuilds the title, so the title follows the wheels
        // once enough parts are known.
        timeView.setTimeViewCallback(new T3TimeView.TimeViewCallback() {
            @Override
            public void year(String rightYear) {
                year = rightYear;
                setTitleString();
            }

            @Override
            public void mouth(String rightMouth) {
                mouth = rightMouth;
                setTitleString();
            }

            @Override
            public void day(String rightDay) {
                day = rightDay;
                setTitleString();
            }

            @Override
            public void hour(String rightHour) {
                hour = rightHour;
                setTitleString();
            }

            @Override
            public void min(String rightMin) {
                min = rightMin;
                setTitleString();
            }
        });

        view.findViewById(R.id.sure_tv).setOnClickListener(v -> {
            if (listener != null) {
                // a repeat time has only "HH:mm" and no date to compare with now
                if (!isRepeatTime) {
                    // Both sides are in whole seconds, and now is moved back 100 seconds so that a
                    // time in the current minute still passes. With now at 10:00:30 the bound is
                    // 09:58:50: a title of 09:59 passes and 09:58 fails.
                    long titleTimeMills = TimeUtils.string2Millis(titleTime.getText().toString(), "yyyy/MM/dd HH:mm") / 1000;
                    long nowMills = System.currentTimeMillis() / 1000 - 100;

                    LogUtils.d("sdgsdgsg l=" + titleTimeMills + " ,l1= " + nowMills + " - = " + (nowMills - titleTimeMills));

                    // A time before the bound returns silently, with no callback, and the popup
                    // stays open.
                    if (titleTimeMills < nowMills) return;
                }

                PasswordTimeBean timeBean = new PasswordTimeBean();
                // Repeat mode sends only the hour and minute strings; otherwise the bean carries
                // the title parsed back to epoch milliseconds.
                if (isRepeatTime) {
                    timeBean.setHour(hour);
                    timeBean.setMin(min);
                } else {
                    timeBean.setLongTime(TimeUtils.string2Millis(titleTime.getText().toString(), "yyyy/MM/dd HH:mm"));
                }
                listener.onItemClick(timeBean);

                // Dismissed after the listener returns, which restores the activity alpha.
                dismiss();
            }
        });
    }

    /**
     * @param isNull true -> 数据为空
     */
    public void setNullOldTime(boolean isNull) {
        noOldTime = isNull;
        timeView.setNullOldTime(isNull);
    }

    /**
     * A non-repeat title is written only when all five parts are non-empty, in the yyyy/MM/dd
     * HH:mm layout that the confirm button parses back; until then the previous title text stays.
     */
    private void setTitleString() {
        String title;
        if (isRepeatTime) {
            title = hour + ":" + min;
        } else {
            if (TextUtils.isEmpty(year) || TextUtils.isEmpty(mouth) || TextUtils.isEmpty(day) || TextUtils.isEmpty(hour) || TextUtils.isEmpty(min)) {
                return;
            }
            title = year + "/" + mouth + "/" + day + " " + hour + ":" + min;
        }
        titleTime.setText(title);
    }

    /**
     * The hour and minute wheels are filled first in both modes. For a full date, the millis
     * stored in the bean are formatted and cut at fixed offsets, and the year, month and day
     * wheels get their lists.
     */
    public void setTimeViewDefaultData(PasswordTimeBean passwordTimeBean) {
        timeView.setHour(T3TimeUtils.getHourData());
        timeView.setMin(T3TimeUtils.getMinData());

        String nowYear = "", nowMouth = "", nowDay = "", nowHour = "", nowMin = "";
        if (!isRepeatTime) {
            // Both strings use TimeUtils' default pattern yyyy-MM-dd HH:mm:ss, which is why
            // substring offsets 0-4, 5-7, 8-10, 11-13 and 14-16 give year, month, day, hour and
            // minute.
            String nowString = TimeUtils.millis2String(passwordTimeBean.getLongTime());
            String millis2String = TimeUtils.millis2String(System.currentTimeMillis());
            LogUtils.d("nowString = " + nowString);

            nowYear = nowString.substring(0, 4);
            nowMouth = nowString.substring(5, 7);
            nowDay = nowString.substring(8, 10);
            nowHour = nowString.substring(11, 13);
            nowMin = nowString.substring(14, 16);

            List<String> yearData = T3TimeUtils.getYearData();
            List<String> mouthData = T3TimeUtils.getMouthData();
            List<String> dayData = T3TimeUtils.getDayData();

            timeView.setYear(yearData);
            timeView.setMouth(mouthData);
            timeView.setDay(dayData);

            // The old values go to the wheels only when the stored time differs from the current
            // time at second precision, so a bean holding the current moment leaves them unset.
            if (!nowString.equals(millis2String)) {
                timeView.setOldYearList(nowYear);
                timeView.setOldMouthList(nowMouth);
                timeView.setOldDayList(nowDay);
                timeView.setOldHourList(nowHour);
                timeView.setOldMinList(nowMin);
            }
        } else {
            // Repeat mode has no date wheels: the stored hour and minute are selected by position.
            nowHour = passwordTimeBean.getHour();
            nowMin = passwordTimeBean.getMin();
            timeView.setDefaultData(-1, -1, -1, wheelPosition(nowHour), wheelPosition(nowMin));
        }

        LogUtils.d(String.format("nowString = %s ,minData  = %s", nowHour, nowMin));
    }

    /**
     * The hour and minute wheels run from 00, so a stored "8" or "08" sits at position 8; -1 when
     * nothing is stored.
     */
    private static int wheelPosition(String value) {
        // TextUtils.isDigitsOnly rejects signs and spaces, so "-5" or " 8" give -1 instead of
        // reaching parseInt.
        return TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value) ? -1 : Integer.parseInt(value);
    }

    private void initPopWindow() {
        this.setContentView(view);//加载布局
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置弹出框宽度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置弹出框高度
        this.setFocusable(true);//设置focusable
        this.setOutsideTouchable(true);//设置点击popwindow外隐藏该窗口
        this.setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);//设置动画
        this.setClippingEnabled(false);//允许弹出框超出屏幕边界
    }


    /**
     * Sets the alpha of the whole activity window (0 to 1) and turns on FLAG_DIM_BEHIND; show
     * passes 0.5 and dismiss passes 1.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void show(View anchor) {
        // A fully transparent background, because the alpha byte is zero; the popup is placed
        // bottom-centred with no offset.
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        backgroundAlpha(context, 0.5f);
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        // Every close that calls this method, including the confirm button, restores full alpha.
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    public void setPopClickListener(OnPopClickListener popClickListener) {
        this.listener = popClickListener;
    }

    public interface OnPopClickListener {
        void onItemClick(PasswordTimeBean passwordTimeBean);
    }
}
