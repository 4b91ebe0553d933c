/*
 * Lets the user edit a weekday bitmask, starting from the value passed in: each of seven row views
 * owns one bit, a tap toggles that bit, and updateView marks every row whose bit is set. Confirm
 * dismisses and then hands the mask to the callback; cancel dismisses without calling it.
 */
package com.ps.lib_lds_sweeper.t7.ui;

import android.content.Context;
import android.view.View;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900BottomBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class T7SelWeekDialog extends A900BottomBaseDialog {

    private int mData;
    private final List<View> mWeekView;
    private OnSelReturn mOnSelReturn;
    public T7SelWeekDialog(Context context, int data, OnSelReturn onSelReturn) {
        super(context);
        mData = data;
        mOnSelReturn = onSelReturn;

        View inflate = View.inflate(mContext, R.layout.dialog_lds_t7_sel_week, null);
        setContentView(inflate);

        mWeekView = new ArrayList<>();

        mWeekView.add(inflate.findViewById(R.id.rl_week_1));
        mWeekView.add(inflate.findViewById(R.id.rl_week_2));
        mWeekView.add(inflate.findViewById(R.id.rl_week_3));
        mWeekView.add(inflate.findViewById(R.id.rl_week_4));
        mWeekView.add(inflate.findViewById(R.id.rl_week_5));
        mWeekView.add(inflate.findViewById(R.id.rl_week_6));
        // rl_week_0 is added last, so it owns bit 6 (value 64), while rl_week_1 through rl_week_6
        // own bits 0 to 5 (values 1 to 32).
        mWeekView.add(inflate.findViewById(R.id.rl_week_0));

        // 每个星期对应一个位，点击时切换该位
        View.OnClickListener onClickListener = v -> {
            // XOR flips only the tapped row's bit; for example, mask 5 with tag 4 becomes 1, and
            // tapping again restores 5.
            mData ^= (int) v.getTag();
            updateView();
        };
        for (int i = 0; i < mWeekView.size(); i++) {
            // Math.pow returns a double, but 2^0 to 2^6 are exact, so the cast yields 1, 2, 4 …
            // 64.
            mWeekView.get(i).setTag((int)Math.pow(2, i));
            mWeekView.get(i).setOnClickListener(onClickListener);
        }
        updateView();


        inflate.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        inflate.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // The dialog closes first, and the callback then receives the mask as edited,
            // including bits the user never touched.
            dismiss();
            if (mOnSelReturn != null) {
                mOnSelReturn.onSelReturn(mData);
            }
        });
    }


    private void updateView() {
        for (int i = 0; i < mWeekView.size(); i++) {
            View view = mWeekView.get(i);
            int key = (int) view.getTag();
            view.setSelected((mData & key) == key);
        }
    }

    public interface OnSelReturn{
        void onSelReturn(int data);
    }
}
