/*
 * A popup anchored at the bottom of the screen, with a wheel of minute values in steps of five,
 * set up for either keep-warm or appointment use. The constructor inflates the layout, fills the
 * wheel and preselects the given time. Cancel and confirm both dismiss the popup before calling
 * the listener set through setPopClickListener. Confirm reports the chosen minutes together with a
 * display string.
 */
package com.caldator.fryer.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldator.fryer.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 预约/保温时间选择弹窗（分钟，0 表示不预约/不保温）
 */
public class T21WheelViewPopWindow extends PopupWindow {
    private final Context mContext;
    private final WheelView<String> wheelView;
    /**
     * The wheel entries, kept as strings; the confirmed entry is parsed back to an int.
     */
    private final List<String> data = new ArrayList<>();
    private OnPopClickListener listener;

    public T21WheelViewPopWindow(Context context, int time, boolean isWarm) {
        // The final true makes the popup focusable.
        super(LayoutInflater.from(context).inflate(R.layout.popup_t21_wheel, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mContext = context;
        View view = getContentView();
        TextView title = view.findViewById(R.id.t21_pop_title);
        title.setText(context.getString(isWarm ? R.string.lib_fryer_t21_warm : R.string.lib_fryer_t21_appointment));
        // 保温 0~60 分钟，预约 0~120 分钟，步长5
        for (int i = 0; i <= (isWarm ? 60 : 120); i += 5) {
            // Warm mode gives 13 values (0, 5 … 60) and appointment mode gives 25 values (0 …
            // 120).
            data.add(String.valueOf(i));
        }
        wheelView = view.findViewById(R.id.t21_pop_wheel);
        wheelView.setWheelAdapter(new ArrayWheelAdapter<>(context));
        wheelView.setSkin(WheelView.Skin.None);
        wheelView.setWheelData(data);
        // A time that is not in the list, such as 7 or 130, gives indexOf -1, so the wheel falls
        // back to the first entry, 0.
        int index = data.indexOf(String.valueOf(time));
        wheelView.setSelection(Math.max(index, 0));
        view.findViewById(R.id.t21_pop_cancel).setOnClickListener(v -> {
            // The popup is dismissed even when no listener is set.
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        view.findViewById(R.id.t21_pop_sure).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                String selected = wheelView.getSelectionItem();
                // A null selection counts as 0 minutes; any other value is one of the generated
                // numbers, so parseInt has only digits to read.
                int minutes = selected == null ? 0 : Integer.parseInt(selected);
                // The text is the number followed by a string resource; for example, 15 followed
                // by that suffix.
                listener.onSure(minutes, minutes + mContext.getString(R.string.lib_fiyer_t0_a_00_24));
            }
        });
        setBackgroundDrawable(new ColorDrawable(0x00ffffff));
    }

    public void show(View parent) {
        // Anchors the popup at the bottom of parent's window, centred horizontally, with no
        // offset.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopClickListener {
        void onCancel();

        void onSure(int time, String text);
    }
}
