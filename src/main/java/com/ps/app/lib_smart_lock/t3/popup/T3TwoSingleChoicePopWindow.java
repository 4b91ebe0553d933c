/*
 * Bottom popup with two tabs, family and non-family, each backed by its own string list, that
 * shows the active tab's strings as a single-choice list. The caller sets both lists and,
 * optionally, the item to highlight, then calls showPop with the starting tab. Tab taps switch
 * lists through notifyAdapter, which copies the chosen list into one shared list that the adapter
 * reads and recomputes the highlighted row. A row tap with a listener set closes the popup and
 * reports the active tab and the row index. Showing dims the activity to half alpha and dismiss
 * restores it.
 */
package com.ps.app.lib_smart_lock.t3.popup;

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

public class T3TwoSingleChoicePopWindow extends PopupWindow {

    private final Activity context;
    private final View view;
    private TextView family_text;
    private View family_view;
    private View family_line;
    private TextView no_family_text;
    private View no_family_view;
    private View no_family_line;
    /**
     * Highlighted row within the current tab, or -1 for none; recomputed on each tab switch.
     */
    private int selectPosition = -1;
    private OnPopClickListener listener;
    /**
     * Owned by the popup and given once to the adapter, so tab switches refill it in place instead
     * of creating a new adapter.
     */
    private final List<String> list = new ArrayList<>();
    private List<String> familyList;
    private List<String> noFamilyList;
    /**
     * The active tab; set by showPop and by the tab taps, and read when a row is clicked.
     */
    private boolean isFamily;
    private ListAdapter adapter;
    /**
     * The same value is matched against the lists of both tabs.
     */
    private String selectItem;


    public T3TwoSingleChoicePopWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = (inflater.inflate(R.layout.popup_smart_lock_t3_two_single_choice, null));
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
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        adapter = new ListAdapter(context, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Tab taps only switch the list; the listener hears nothing until a row is tapped.
        family_view.setOnClickListener(v -> {
            isFamily = true;
            notifyAdapter(familyList);
        });

        no_family_view.setOnClickListener(v -> {
            isFamily = false;
            notifyAdapter(noFamilyList);
        });
    }

    /**
     * Both lists must be set before showPop or a tab tap, because notifyAdapter copies from
     * whichever list is active.
     */
    public void setFamilyList(List<String> familyList) {
        this.familyList = familyList;
    }

    public void setNoFamilyList(List<String> noFamilyList) {
        this.noFamilyList = noFamilyList;
    }

    public void setSelectItem(String selectItem) {
        this.selectItem = selectItem;
    }

    /**
     * For example, showPop(true, anchor) with a family list ["A","B"] and selectItem "B" opens on
     * the family tab with row 1 highlighted.
     */
    public void showPop(boolean isFamily, View anchor) {
        this.isFamily = isFamily;
        notifyAdapter(isFamily ? familyList : noFamilyList);
        show(anchor);
    }

    /**
     * Switches the tab styling, copies the given list into the shared one and picks the
     * highlighted row before redrawing every row.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void notifyAdapter(List<String> list) {
        // The active tab is selected, shows its underline and uses a bold face; the other tab gets
        // the opposite.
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
        this.list.clear();
        this.list.addAll(list);
        // Without a match, the family tab falls back to its first row and the non-family tab
        // highlights nothing; with ["C"] and selectItem "B" the index stays -1. With duplicates,
        // the last match wins.
        selectPosition = isFamily ? 0 : -1;
        for (int i = 0; i < this.list.size(); i++) {
            if (TextUtils.equals(selectItem, this.list.get(i))) {
                selectPosition = i;
            }
        }
        // A full refresh, since the whole list content may have changed.
        adapter.notifyDataSetChanged();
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
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        backgroundAlpha(context, 0.5f);
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    public void setPopClickListener(OnPopClickListener popClickListener) {
        this.listener = popClickListener;
    }

    public interface OnPopClickListener {
        void onChangeClick(boolean isFamily);

        void onItemClick(int position);
    }

    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        private final List<String> mList;
        private final Context mContext;

        public ListAdapter(Context context, List<String> list) {
            mList = list;
            mContext = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.popup_item_smart_lock_t3_single_choice, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.mTextView.setText(mList.get(position));
            // Both branches set every view, because recycled rows may still show another row's
            // highlight.
            if (selectPosition == position) {
                holder.mTextView.setSelected(true);
                holder.mImageView.setVisibility(View.VISIBLE);
                holder.mView.setVisibility(View.VISIBLE);
            } else {
                holder.mTextView.setSelected(false);
                holder.mImageView.setVisibility(View.GONE);
                holder.mView.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(v -> {
                if (!ClickUtils.isFastClick()) {
                    if (listener != null) {
                        // The popup closes first, then onChangeClick reports the tab and
                        // onItemClick the index. The index refers to the active tab's list, so a
                        // listener must know the tab before it uses the index.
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

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mTextView = itemView.findViewById(R.id.item_appointment_mode_tv);
                mImageView = itemView.findViewById(R.id.item_appointment_mode_iv);
                mView = itemView.findViewById(R.id.item_appointment_mode_bg);
            }
        }
    }
}
