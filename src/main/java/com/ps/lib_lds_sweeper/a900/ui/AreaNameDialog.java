/*
 * Builds one selectable text row per name from createList, tracks the chosen index in mSelected
 * and marks only that row selected. Subclasses supply the names and may restyle mTv_sure.
 */
package com.ps.lib_lds_sweeper.a900.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ps.lib_lds_sweeper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet to name an area: a list of preset names (createList) of which one is chosen, and a confirm
 * button that hands the chosen name on.
 */
public class AreaNameDialog extends A900BottomBaseDialog {

    public interface OnItemClickListener {
        void onItemClick(String text);
    }

    protected TextView mTv_sure;
    private final List<String> mList;
    private final LinearLayout mLl_names;
    private int mSelected;
    private OnItemClickListener mOnItemClickListener;

    public AreaNameDialog(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_lds_area_name, null);
        setContentView(view);
        mTv_sure = view.findViewById(R.id.tv_sure);
        mLl_names = view.findViewById(R.id.ll_names);
        // createList is called from the constructor, so a subclass override runs before the
        // subclass's own fields are initialized and cannot rely on them.
        mList = createList();
        for (int i = 0; i < mList.size(); i++) {
            TextView item = (TextView) View.inflate(context, R.layout.item_lds_select_text, null);
            item.setText(mList.get(i));
            int index = i;
            item.setOnClickListener(v -> select(index));
            mLl_names.addView(item);
        }
        // The first name starts chosen; with an empty list nothing is marked and mSelected stays
        // 0.
        select(0);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        mTv_sure.setOnClickListener(v -> {
            dismiss();
            // Closes first, then reports the chosen name; an empty list or no listener reports
            // nothing.
            if (mOnItemClickListener != null && !mList.isEmpty()) {
                mOnItemClickListener.onItemClick(mList.get(mSelected));
            }
        });
    }

    private void select(int index) {
        mSelected = index;
        for (int i = 0; i < mLl_names.getChildCount(); i++) {
            mLl_names.getChildAt(i).setSelected(i == index);
        }
    }

    protected List<String> createList() {
        return new ArrayList<>();
    }

    /**
     * Returns the dialog's own list, not a copy.
     */
    public List<String> getList() {
        return mList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
