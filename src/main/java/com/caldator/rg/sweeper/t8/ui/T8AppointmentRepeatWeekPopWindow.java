/*
 * Shows a bottom popup where the user ticks entries in a list of D5WeekBean items and, on confirm,
 * hands the caller a string of selection flags. The constructor inflates the layout, builds the
 * list through ListAdapter and configures the window. The caller then registers a listener with
 * setPopClickListener and opens the popup with show. Row taps flip isSelect on the same bean
 * objects the caller passed in, so that list is state shared by the caller, the popup and the
 * adapter. show dims the activity window and dismiss undims it.
 */
package com.caldator.rg.sweeper.t8.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d5.bean.D5WeekBean;

import java.util.List;

@SuppressWarnings("All")

public class T8AppointmentRepeatWeekPopWindow extends PopupWindow {

    /**
     * Root view, inflated once in the constructor; initView and initPopWindow both read it, so it
     * must be assigned before they run.
     */
    private View view;
    private Activity context;
    /**
     * The caller's own list instance, not a copy, so toggles made in the popup change the caller's
     * beans even when the user then cancels.
     */
    private List<D5WeekBean> list;
    private ListAdapter adapter;
    private OnPopClickListener listener;

    public T8AppointmentRepeatWeekPopWindow(Activity context, List<D5WeekBean> list) {
        super(context);

        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_t8_appointment_repeat_week, null);
        this.context = context;
        this.list = list;
        initView();
        initPopWindow();
    }

    private void initView() {
        RecyclerView mRecyclerView = view.findViewById(R.id.rg_sweeper_recycler);
        TextView cancel = view.findViewById(R.id.pop_appointment_week_cancel);
        TextView sure = view.findViewById(R.id.pop_appointment_week_sure);

        adapter = new ListAdapter(context, list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);

        cancel.setOnClickListener(v -> {
            dismiss();
        });
        // Dismisses first, which restores the activity alpha, and only then reports the selection;
        // with no listener set the tap just closes the popup.
        sure.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onItemClick(getLoopsString());
            }
        });
    }

    private void initPopWindow() {
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // 设置外部可点击
        this.setOutsideTouchable(true);
        //动画效果
        this.setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
        // Lets the popup window extend past the screen edges instead of being clipped to them.
        this.setClippingEnabled(false);
    }

    /**
     * Scales the whole activity window: 0.5 while the popup is open, 1.0 after dismiss.
     * FLAG_DIM_BEHIND is added on every call and never cleared here.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void show(View parent) {
        // ColorDrawable takes ARGB, so this colour has a zero alpha byte and the background is
        // fully transparent.
        this.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        backgroundAlpha(context, 0.5f);
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Builds one character per bean in list order, "1" when selected and "0" otherwise; seven
     * beans with only the first and third selected give "1010000".
     */
    private String getLoopsString() {
        StringBuilder loops = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            loops.append(list.get(i).isSelect() ? "1" : "0");
        }
        return loops.toString();
    }

    /**
     * Overridden so that closing the popup by a button or by a touch outside it also restores full
     * window alpha.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context, 1.0f);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    static class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        private Context mContext;
        private List<D5WeekBean> mList;

        public ListAdapter(Context context, List<D5WeekBean> list) {
            this.mList = list;
            this.mContext = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_d5_appointment_repeat_week, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            D5WeekBean bean = mList.get(position);
            holder.mTextView.setText(mContext.getString(bean.getName()));
            holder.mImageView.setImageResource(bean.isSelect()
                    ? R.drawable.lib_rg_sweeper_00056
                    : R.drawable.lib_rg_sweeper_00055);
            // Toggles the bean at the bound position and rebinds only that row, which swaps its
            // check icon.
            holder.itemView.setOnClickListener(v -> {
                D5WeekBean clickBean = mList.get(position);
                clickBean.setSelect(!clickBean.isSelect());
                notifyItemChanged(position);
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {

            TextView mTextView;
            ImageView mImageView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mTextView = itemView.findViewById(R.id.item_appointment_mode_tv);
                mImageView = itemView.findViewById(R.id.item_appointment_mode_iv);
            }
        }
    }

    public interface OnPopClickListener {
        void onItemClick(String mLoops);
    }
}
