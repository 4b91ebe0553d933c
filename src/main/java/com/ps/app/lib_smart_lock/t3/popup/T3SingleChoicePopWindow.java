/*
 * Bottom popup that lists strings in a RecyclerView, highlights one of them and reports the index
 * of the tapped row to an OnPopClickListener. The constructor finds the highlighted index by
 * matching selectStr against the list, then builds the adapter, which reads that index and the
 * listener directly from the enclosing popup. Showing dims the activity window to half alpha. A
 * row tap with a listener set closes the popup, and every call to dismiss restores full alpha.
 */
package com.ps.app.lib_smart_lock.t3.popup;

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

public class T3SingleChoicePopWindow extends PopupWindow {

    private final Activity context;
    private final View view;
    /**
     * Index of the highlighted row; stays 0, the first row, when selectStr matches nothing.
     */
    private int selectPosition = 0;
    private OnPopClickListener listener;
    /**
     * Held by reference and shared with the adapter; the popup itself never changes it after
     * construction.
     */
    private final List<String> list;

    public T3SingleChoicePopWindow(Activity context, List<String> list, String selectStr) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = (inflater.inflate(R.layout.popup_smart_lock_t3_single_choice, null));
        this.context = context;
        this.list = list;
        // There is no break, so with duplicate strings the last match wins: for ["A","B","A"] and
        // "A" the index is 2. TextUtils.equals also treats two nulls as equal.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(selectStr, list.get(i))) {
                selectPosition = i;
            }
        }
        initView();
        initPopWindow();
    }

    private void initView() {
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        ListAdapter adapter = new ListAdapter(context, list);
        // Uses a vertical linear layout. An empty list shows no rows and leaves selectPosition at
        // 0.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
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
        // A fully transparent background, because the alpha byte is zero, so only the inflated
        // layout is visible; the popup is placed bottom-centred with no offset.
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        backgroundAlpha(context, 0.5f);
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every close that goes through this method, including a row tap, puts the activity alpha
        // back to 1.
        backgroundAlpha(context, 1f);
    }

    public void setPopClickListener(OnPopClickListener popClickListener) {
        this.listener = popClickListener;
    }

    public interface OnPopClickListener {
        void onItemClick(int position);
    }

    /**
     * An inner class rather than a static one, so it reads selectPosition and listener from the
     * popup when it binds a row and when a row is clicked.
     */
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
            // Both branches set every view, because recycled row views may still show the previous
            // row's highlight.
            if (selectPosition == position) {
                holder.mTextView.setSelected(true);
                holder.mImageView.setVisibility(View.VISIBLE);
                holder.mView.setVisibility(View.VISIBLE);
            } else {
                holder.mTextView.setSelected(false);
                holder.mImageView.setVisibility(View.GONE);
                holder.mView.setVisibility(View.GONE);
            }

            // The position is captured at bind time. The popup never changes the list while it is
            // open, so the index stays correct.
            holder.itemView.setOnClickListener(v -> {
                if (!ClickUtils.isFastClick()) {
                    if (listener != null) {
                        // The popup closes before the listener runs, so the listener sees it
                        // dismissed with the activity alpha already back at 1.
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

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView mTextView;
            ImageView mImageView;
            View mView;

            /**
             * Looks up the label, the mark and the background view by id in the item layout; the
             * last two are shown only on the selected row.
             */
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mTextView = itemView.findViewById(R.id.item_appointment_mode_tv);
                mImageView = itemView.findViewById(R.id.item_appointment_mode_iv);
                mView = itemView.findViewById(R.id.item_appointment_mode_bg);
            }
        }
    }
}
