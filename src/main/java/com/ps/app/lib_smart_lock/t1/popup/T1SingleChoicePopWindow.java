/*
 * Shows a bottom sheet that lists strings in a RecyclerView, marks one row as selected and reports
 * the index of the row the user taps. The constructor finds selectItem's index in the list, builds
 * the adapter in initView and sets up the window. The inner ListAdapter reads selectPosition and
 * listener directly from the enclosing popup. A row tap dismisses the popup and then calls
 * onItemClick, while show and dismiss dim and restore the host activity's window.
 */
package com.ps.app.lib_smart_lock.t1.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import java.util.List;

/**
 * description：单项选择
 */

public class T1SingleChoicePopWindow extends PopupWindow {
    private final View view;
    private final Activity context;
    private final List<String> list;
    /**
     * Index of the marked row. It stays 0, which marks the first row, when selectItem matches no
     * entry.
     */
    private int selectPosition = 0;
    private OnPopClickListener listener;

    public T1SingleChoicePopWindow(Activity context, List<String> list, String selectItem) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_smart_lock_t1_single_choice, null);
        this.context = context;
        this.list = list;

        // The loop scans the whole list, so with duplicates the last match wins: for the list [A,
        // B, A] and selectItem A, selectPosition becomes 2. TextUtils.equals counts two nulls as
        // equal, so a null selectItem matches a null entry.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(selectItem, list.get(i))) {
                selectPosition = i;
            }
        }

        initView();
        initPopWindow();
    }


    private void initView() {
        RecyclerView recycler = view.findViewById(R.id.recycler);
        // The adapter keeps a reference to the same list object the caller passed in, not a copy
        // of it.
        ListAdapter adapter = new ListAdapter(context, list);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(adapter);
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

    /**
     * Writes alpha into the activity window's attributes and adds FLAG_DIM_BEHIND; show uses 0.5f
     * and dismiss uses 1f.
     */
    public void backgroundAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void show(View parentView) {
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));

        backgroundAlpha(context, 0.5f);
        showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Calls the platform dismiss, then restores the host window's alpha to 1f. The row-tap handler
     * goes through this override too.
     */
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
            // The inflater gets a null parent, so it does not apply the item root's XML width and
            // height.
            @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.popup_item_smart_lock_t1_single_choice, null);
            return new ViewHolder(view);
        }

        /**
         * Marks only the row at selectPosition: its text is selected and its check image and
         * highlight view are shown. Every other row is reset, because recycled holders keep the
         * state of the row they showed before.
         */
        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.mTextView.setText(mList.get(position));

            if (selectPosition == position) {
                holder.mTextView.setSelected(true);
                holder.mImageView.setVisibility(View.VISIBLE);
                holder.mView.setVisibility(View.VISIBLE);
            } else {
                holder.mTextView.setSelected(false);
                holder.mImageView.setVisibility(View.GONE);
                holder.mView.setVisibility(View.GONE);
            }

            // Captures the position at bind time and reports it as the tapped index. The popup
            // closes before the callback runs, and with no listener the tap is ignored.
            holder.itemView.setOnClickListener(view -> {
                if (!ClickUtils.isFastClick()) {
                    if (listener != null) {
                        dismiss();
                        listener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Holds the row's text, its check image and its highlight view, each looked up by id in
         * the item layout.
         */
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
