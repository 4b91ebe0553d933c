/*
 * Bottom popup listing the cleaning modes from T7Utils.CLEAN_MODE, with the row at the
 * constructor's position marked as selected. The constructor inflates the layout, fills a
 * RecyclerView through the inner ListAdapter, then applies the window settings. show dims the
 * activity window to half brightness before showing at the bottom, and dismiss restores full
 * brightness. Tapping a row dismisses the popup first, then passes that row's mode string to the
 * listener given to setPopClickListener.
 */
package com.caldator.rg.sweeper.t7.popup;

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
import com.caldator.rg.sweeper.t7.utils.T7Utils;
import com.ps.app.main.lib.utils.ClickUtils;

public class T7AppointmentModePopWindow extends PopupWindow {

    private final View view;
    private final Activity context;
    private final String[] list;
    private OnPopClickListener listener;
    /**
     * Fixed at construction, so showing a different selection needs a new popup. An index outside
     * the list marks no row.
     */
    private final int selectPosition;

    public T7AppointmentModePopWindow(Activity context, int position) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_t7_appointment_mode, null);
        this.context = context;
        this.list = T7Utils.CLEAN_MODE;
        this.selectPosition = position;
        initView();
        initPopWindow();
    }

    private void initView() {
        RecyclerView mRecyclerView = view.findViewById(R.id.rg_sweeper_recycler);
        ListAdapter listAdapter = new ListAdapter(context, list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(listAdapter);
    }

    private void initPopWindow() {
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
        // With clipping off, the popup is not forced to stay inside the screen bounds when
        // positioned at the bottom.
        this.setClippingEnabled(false);
    }

    /**
     * 设置页面背景
     *
     * @param activity 当前显示popup的activity的引用
     * @param bgAlpha  设置背景的亮度
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The alpha applies to the whole activity window, not just the area behind the popup.
        lp.alpha = bgAlpha;//0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void show(View parent) {
        // 0xffffff has zero alpha bits, so the drawable is fully transparent. A background
        // drawable is still needed so outside touches can close the popup on older Android
        // versions.
        this.setBackgroundDrawable(new ColorDrawable(0xffffff));
        backgroundAlpha(context, 0.5f);
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        // PopupWindow routes outside touches and the back key through dismiss, so the activity
        // brightness is restored on every way of closing.
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        private final String[] mList;
        private final Context mContext;

        public ListAdapter(Context mContext, String[] list) {
            this.mList = list;
            this.mContext = mContext;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_t7_appointment_mode, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.mTextView.setText(getModeName(mContext, mList[position]));
            // Only the row equal to selectPosition shows the image and background views and gets
            // the main-colour text. Other rows hide both views.
            if (selectPosition == position) {
                holder.mImageView.setVisibility(View.VISIBLE);
                holder.mView.setVisibility(View.VISIBLE);
                holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.sweeper_t7_main_color));
            } else {
                holder.mImageView.setVisibility(View.GONE);
                holder.mView.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(v -> {
                // Quick repeat taps are dropped. The popup then closes before the listener runs,
                // so the listener sees the window already back at full brightness.
                if (ClickUtils.isFastClick()) return;
                dismiss();
                if (listener != null) {
                    // The raw mode string from CLEAN_MODE is passed, not the translated label
                    // shown in the row.
                    listener.onItemClick(mList[position]);
                }
            });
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
            }
        }
    }

    /**
     * Protected so a subclass can change how mode strings become row labels. By default it defers
     * to T7Utils.getModeName.
     */
    protected String getModeName(Context context, String mode) {
        return T7Utils.getModeName(context,mode);
    }

    public interface OnPopClickListener {
        void onItemClick(String mode);
    }

    /**
     * Optional. Without a listener, a row tap only closes the popup.
     */
    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

}
