/*
 * Shows a bottom sheet with two tabs, family and non-family, each backed by its own string list. A
 * shared RecyclerView lists the active tab's entries with one row marked. Callers set both lists
 * and optionally selectItem, then call showPop with the starting tab. notifyAdapter restyles the
 * tabs, copies the tab's entries into list, recomputes selectPosition and refreshes the adapter.
 * Tab taps rerun notifyAdapter without closing the popup, while a row tap dismisses it and reports
 * the tab and then the row index.
 */
package com.ps.app.lib_smart_lock.t1.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.lib_smart_lock.R;
import com.ps.app.main.lib.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description：两个单选弹窗
 */

public class T1TwoSingleChoicePopWindow extends PopupWindow {
    private final View view;
    private final Activity context;
    /**
     * The active tab. notifyAdapter reads it for styling and for the fallback row, and row taps
     * pass it to onChangeClick.
     */
    private boolean isFamily;
    private List<String> familyList;
    private List<String> noFamilyList;
    private String selectItem;
    private ListAdapter adapter;
    /**
     * Backing list, given to the adapter once. It is cleared and refilled in place so the adapter
     * keeps seeing the same object.
     */
    private final List<String> list = new ArrayList<>();
    /**
     * Index in list of the marked row, or -1 for none; only notifyAdapter changes it after
     * construction.
     */
    private int selectPosition = 0;
    private OnPopClickListener listener;

    private TextView family_text;
    private TextView no_family_text;
    private View family_view;
    private View no_family_view;
    private View family_line;
    private View no_family_line;

    public T1TwoSingleChoicePopWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_smart_lock_t1_two_single_choice, null);
        this.context = context;

        initView();
        initPopWindow();
    }


    private void initView() {
        family_text = view.findViewById(R.id.family_text);
        family_view = view.findViewById(R.id.family_view);
        family_line = view.findViewById(R.id.family_line);
        no_family_text = view.findViewById(R.id.no_family_text);
        no_family_view = view.findViewById(R.id.no_family_view);
        no_family_line = view.findViewById(R.id.no_family_line);
        RecyclerView recycler = view.findViewById(R.id.recycler);
        adapter = new ListAdapter(context, list);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(adapter);

        // 点击亲属键
        family_view.setOnClickListener(view -> {
            // Switching tabs keeps selectItem, so the mark follows the same text if the other tab
            // also contains it.
            isFamily = true;
            notifyAdapter(familyList);
        });

        // 点击非亲属键
        no_family_view.setOnClickListener(view -> {
            isFamily = false;
            notifyAdapter(noFamilyList);
        });
    }

    /**
     * Both lists must be set before showPop or any tab tap, because notifyAdapter passes the
     * chosen list to addAll, which throws on null.
     */
    public void setFamilyList(List<String> familyList) {
        this.familyList = familyList;
    }

    public void setNoFamilyList(List<String> noFamilyList) {
        this.noFamilyList = noFamilyList;
    }

    /**
     * Text that each row is compared against; null means nothing has been chosen yet.
     */
    public void setSelectItem(String selectItem) {
        this.selectItem = selectItem;
    }

    /**
     * isFamily is stored first because notifyAdapter reads it to style the tabs and to pick the
     * fallback row.
     */
    public void showPop(boolean isFamily, View parentView) {
        this.isFamily = isFamily;
        notifyAdapter(isFamily ? familyList : noFamilyList);
        show(parentView);
    }

    private void notifyAdapter(List<String> currentList) {
        // The active tab gets selected state, a visible underline and bold text, and the other tab
        // is reset to plain.
        if (isFamily) {
            family_view.setSelected(true);
            no_family_view.setSelected(false);
            family_line.setVisibility(View.VISIBLE);
            no_family_line.setVisibility(View.GONE);
            family_text.setTypeface(Typeface.DEFAULT_BOLD);
            no_family_text.setTypeface(Typeface.DEFAULT);
        } else {
            family_view.setSelected(false);
            no_family_view.setSelected(true);
            family_line.setVisibility(View.GONE);
            no_family_line.setVisibility(View.VISIBLE);
            family_text.setTypeface(Typeface.DEFAULT);
            no_family_text.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // Copying into the shared list, instead of replacing the list, keeps the adapter's
        // reference valid.
        list.clear();
        list.addAll(currentList);

        // With nothing chosen, the family tab highlights its first row; an item chosen in the
        // other tab highlights no row here.
        selectPosition = isFamily && selectItem == null ? 0 : -1;
        // With selectItem B and the family list [A, B], selectPosition becomes 1. A null
        // selectItem on the family tab gives 0. selectItem B on a non-family list without B stays
        // -1. Duplicates resolve to the last match.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(selectItem, list.get(i))) {
                selectPosition = i;
            }
        }
        // Rebinds every row, since both the entries and the marked row may have changed.
        adapter.notifyDataSetChanged();
    }

    private void initPopWindow() {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
        setClippingEnabled(false);
    }

    public void backgroundAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Calling this directly skips notifyAdapter, so the tabs and rows keep whatever notifyAdapter
     * last set.
     */
    public void show(View parentView) {
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));

        backgroundAlpha(context, 0.5f);
        showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    // 点击事件设置
    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    //Pop item点击事件
    public interface OnPopClickListener {
        void onItemClick(int position);

        void onChangeClick(boolean isFamily);
    }


    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        private final List<String> mList;
        private final Context mContext;

        public ListAdapter(Context context, List<String> data) {
            this.mList = data;
            this.mContext = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.popup_item_smart_lock_t1_single_choice, null);
            return new ViewHolder(view);
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.mTextView.setText(mList.get(position));

            // A selectPosition of -1 matches no row, so every row is drawn unmarked.
            if (selectPosition == position) {
                holder.mTextView.setSelected(true);
                holder.mImageView.setVisibility(View.VISIBLE);
                holder.mView.setVisibility(View.VISIBLE);
            } else {
                holder.mTextView.setSelected(false);
                holder.mImageView.setVisibility(View.GONE);
                holder.mView.setVisibility(View.GONE);
            }

            // The position is the index within the active tab's list only. The popup closes first,
            // then onChangeClick receives the tab and onItemClick the index, in that order. With
            // no listener the tap is ignored.
            holder.itemView.setOnClickListener(view -> {
                if (!ClickUtils.isFastClick()) {
                    if (listener != null) {
                        dismiss();
                        listener.onChangeClick(isFamily);
                        listener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTextView;
            ImageView mImageView;
            View mView;

            public ViewHolder(View itemView) {
                super(itemView);
                mTextView = itemView.findViewById(R.id.item_appointment_mode_tv);
                mImageView = itemView.findViewById(R.id.item_appointment_mode_iv);
                mView = itemView.findViewById(R.id.item_appointment_mode_bg);
            }
        }
    }
}
