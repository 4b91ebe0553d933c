/*
 * Subclasses supply only the layout, which must contain an ll_items container and a tv_cancel
 * button. setSelList builds one row per string, and setCurrSel moves the mark among the rows that
 * exist. The current index is kept in mCurrSel, so rows built later still start with the right one
 * marked.
 */
package com.ps.lib_lds_sweeper.m7.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900BottomBaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that offers a list of choices with the current one marked; tapping a choice closes the sheet
 * and reports its index.
 */
public abstract class SelectorItemDialog extends A900BottomBaseDialog {

    public interface OnClickListener {
        void onClick(int index);
    }

    private final LinearLayout mLl_items;
    private List<String> mSelList = new ArrayList<>();
    /**
     * -1 marks no row. setCurrSel can come before or after setSelList, because each applies the
     * index to the rows present at that moment.
     */
    private int mCurrSel = -1;
    private OnClickListener mOnClickListener;

    public SelectorItemDialog(Context context) {
        super(context);
        // getLayoutId is called from the super constructor's caller before subclass fields are
        // initialised, so an override must return a constant id.
        View view = View.inflate(context, getLayoutId(), null);
        setContentView(view);
        mLl_items = view.findViewById(R.id.ll_items);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    protected abstract int getLayoutId();

    public void setSelList(List<String> selList) {
        mSelList = selList;
        // Old rows are cleared so that a second call replaces the list instead of appending to it.
        mLl_items.removeAllViews();
        for (int i = 0; i < selList.size(); i++) {
            TextView item = (TextView) View.inflate(getContext(), R.layout.item_lds_select_text, null);
            item.setText(selList.get(i));
            item.setSelected(i == mCurrSel);
            // index captures i's current value so that each row's lambda reports its own position.
            int index = i;
            item.setOnClickListener(v -> {
                // The sheet is dismissed first, and only then is the chosen index reported.
                dismiss();
                if (mOnClickListener != null) mOnClickListener.onClick(index);
            });
            mLl_items.addView(item);
        }
    }

    public void setCurrSel(int currSel) {
        mCurrSel = currSel;
        for (int i = 0; i < mLl_items.getChildCount(); i++) {
            mLl_items.getChildAt(i).setSelected(i == currSel);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
}
