/*
 * Bottom dialog for picking weekdays. The choice is held as a seven-bit mask that each day row
 * toggles, and it is reported through OnSelReturn only when the sure button is pressed.
 */
package com.ps.lib_lds_sweeper.t6.ui;

import android.content.Context;
import android.view.View;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900BottomBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class T6SelWeekDialog extends A900BottomBaseDialog {

    private final List<View> mWeekView;
    /**
     * Bit mask of selected days. The list order sets the mapping: rl_week_1 to rl_week_6 are bits
     * 1, 2, 4, 8, 16 and 32, and rl_week_0 is 64.
     */
    private int mData;

    private OnSelReturn mOnSelReturn;

    public T6SelWeekDialog(Context context,int initData,OnSelReturn onSelReturn) {
        super(context);
        mData = initData;
        mOnSelReturn = onSelReturn;
        View inflate = View.inflate(mContext, R.layout.dialog_lds_t6_sel_week, null);
        setContentView(inflate);
        mWeekView = new ArrayList<>();
        mWeekView.add(inflate.findViewById(R.id.rl_week_1));
        mWeekView.add(inflate.findViewById(R.id.rl_week_2));
        mWeekView.add(inflate.findViewById(R.id.rl_week_3));
        mWeekView.add(inflate.findViewById(R.id.rl_week_4));
        mWeekView.add(inflate.findViewById(R.id.rl_week_5));
        mWeekView.add(inflate.findViewById(R.id.rl_week_6));
        mWeekView.add(inflate.findViewById(R.id.rl_week_0));
        View.OnClickListener listener = v -> {
            int day = (int) v.getTag();
            // XOR flips one day. For example, mData 5 (rows 1 and 3) becomes 7 after a tap on
            // rl_week_2, whose tag is 2.
            mData ^= day;
            updateView();
        };
        for (int i = 0; i < mWeekView.size(); i++) {
            mWeekView.get(i).setTag((int)Math.pow(2,i));
            mWeekView.get(i).setOnClickListener(listener);
        }
        updateView();
        // Cancel closes without any callback, so no new mask is reported.
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        inflate.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dismiss();
            if(mOnSelReturn!=null)
                mOnSelReturn.onSelReturn(mData);
        });
    }

    private void updateView(){
        for (int i = 0; i < mWeekView.size(); i++) {
            View view = mWeekView.get(i);
            int day = (int)view.getTag();
            // A row shows as selected when its bit is set in mData.
            view.setSelected((mData & day) == day);
        }
    }

    public interface OnSelReturn{
        void onSelReturn(int data);
    }
}
