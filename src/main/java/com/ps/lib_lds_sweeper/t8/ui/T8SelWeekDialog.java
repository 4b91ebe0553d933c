/*
 * Lets the user pick weekdays as a bitmask held in mData. Each day view is tagged with its bit, a
 * tap toggles that bit and updateView highlights the views whose bit is set. Sure closes the
 * dialog and returns the mask, while Cancel only closes.
 */
package com.ps.lib_lds_sweeper.t8.ui;

import android.content.Context;
import android.view.View;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900BottomBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class T8SelWeekDialog extends A900BottomBaseDialog {
    private final List<View> mWeekView;
    private OnSelReturn mOnSelReturn;
    private int mData;

    public T8SelWeekDialog(Context context, int data, OnSelReturn onSelReturn) {
        super(context);
        this.mData = data;
        this.mOnSelReturn = onSelReturn;
        View mInflate = View.inflate(mContext, R.layout.dialog_lds_t8_sel_week, null);
        setContentView(mInflate);

        mWeekView = new ArrayList<>();
        mWeekView.add(mInflate.findViewById(R.id.rl_week_1));
        mWeekView.add(mInflate.findViewById(R.id.rl_week_2));
        mWeekView.add(mInflate.findViewById(R.id.rl_week_3));
        mWeekView.add(mInflate.findViewById(R.id.rl_week_4));
        mWeekView.add(mInflate.findViewById(R.id.rl_week_5));
        mWeekView.add(mInflate.findViewById(R.id.rl_week_6));
        // Order fixes the bits: rl_week_1 through rl_week_6 get 1, 2, 4, 8, 16 and 32, and
        // rl_week_0, added last, gets 64.
        mWeekView.add(mInflate.findViewById(R.id.rl_week_0));

        View.OnClickListener listener = v -> {
            Integer tag = (Integer) v.getTag();
            // XOR flips only the tapped day's bit. For example, mData 5 with rl_week_3 (tag 4)
            // tapped becomes 1.
            mData = mData ^ tag;
            updateView();
        };
        for (int i = 0; i < mWeekView.size(); i++) {
            // Math.pow returns a double, and the cast is exact for the seven powers 1 to 64.
            mWeekView.get(i).setTag((int) Math.pow(2, i));
            mWeekView.get(i).setOnClickListener(listener);
        }
        updateView();

        mInflate.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        mInflate.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // The mask is reported after dismissal, and only through Sure. Cancel discards
            // nothing, so toggles persist in this instance's mData if it is shown again.
            dismiss();
            if (mOnSelReturn != null) {
                mOnSelReturn.onSelReturn(mData);
            }
        });
    }

    private void updateView() {
        for (int i = 0; i < mWeekView.size(); i++) {
            View view = mWeekView.get(i);
            int tag = (Integer) view.getTag();
            // A view is selected only when its whole tag bit is present in mData. Higher bits in
            // the incoming data match no view.
            view.setSelected((mData & tag) == tag);
        }
    }

    public interface OnSelReturn {
        void onSelReturn(int data);
    }
}
