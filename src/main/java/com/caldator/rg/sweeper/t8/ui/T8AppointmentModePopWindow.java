/*
 * Shows a bottom popup listing appointment mode values. Each row is labelled through
 * D5Utils.getModeName, and the row at the given position is marked selected. Tapping a row closes
 * the popup, restores the activity alpha, and hands that row's raw mode string to the listener.
 * Rapid repeated taps are dropped through ClickUtils.isFastClick.
 */
package com.caldator.rg.sweeper.t8.ui;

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
import com.caldator.rg.sweeper.d5.utils.D5Utils;
import com.ps.app.main.lib.utils.ClickUtils;

public class T8AppointmentModePopWindow extends PopupWindow {

    private String[] list;

    /**
     * Fixed at construction and used only to highlight one row; tapping a row does not change it.
     */
    private int selectPosition;

    private View view;

    private Activity context;

    private OnPopClickListener listener;

    private ListAdapter adapter;

    public T8AppointmentModePopWindow(Activity context, String[] list, int position) {
        super(context);
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_t8_appointment_mode, null);
        this.list = list;
        this.context = context;
        this.selectPosition = position;

        initView();
        initPopWindow();
    }

    private void initView() {
        RecyclerView mRecycler = view.findViewById(R.id.rg_sweeper_recycler);

        adapter = new ListAdapter(context, list);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setAdapter(adapter);
    }

    private void initPopWindow() {
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Full width and wrap-content height. With clipping disabled, the window is not held
        // inside the screen bounds.
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
        this.setClippingEnabled(false);
    }

    /**
     * Changes the activity window's alpha and sets FLAG_DIM_BEHIND. It is called with 0.5 on show
     * and 1 on dismiss.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void show(View parent) {
        // The background is set at show time; its zero alpha makes it transparent.
        this.setBackgroundDrawable(new ColorDrawable(0xffffff));
        backgroundAlpha(context, 0.5f);
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        // Every dismiss, including one triggered by an outside touch, resets the activity alpha to
        // 1.
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopClickListener {
        void onItemClick(String value);
    }

    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        private String[] mList;

        private Context mContext;

        public ListAdapter(Context context, String[] list) {
            mList = list;
            mContext = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_t8_appointment_mode, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The label is derived from the raw array value, and that same raw value is what the
            // listener later receives.
            holder.mTextView.setText(D5Utils.getModeName(mContext, mList[position]));
            // Selection is a plain index comparison, so a position outside 0 to length-1 leaves
            // every row unselected.
            holder.mView.setSelected(selectPosition == position);
        }

        @Override
        public int getItemCount() {
            return mList.length;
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

                itemView.setOnClickListener(v -> {
                    if(ClickUtils.isFastClick())
                        return;

                    // The popup closes and the alpha is restored before the listener runs.
                    dismiss();
                    // getAdapterPosition is read at tap time, so it reflects the row's current
                    // position rather than the one it was bound at.
                    if (listener != null)
                        listener.onItemClick(mList[getAdapterPosition()]);
                });
            }
        }
    }
}
