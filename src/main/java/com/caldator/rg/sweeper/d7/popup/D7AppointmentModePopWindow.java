/*
 * Bottom popup for choosing a cleaning mode from an array of mode codes, with the row at
 * selectPosition highlighted. The constructor inflates the layout, fills the RecyclerView through
 * the inner ListAdapter, then configures the window. show dims the host activity to half alpha
 * before showing at the bottom, and the overridden dismiss restores full alpha, so closing by an
 * item tap also undoes the dimming. A row tap dismisses the popup first and then passes that row's
 * mode code, unchanged, to the listener.
 */
package com.caldator.rg.sweeper.d7.popup;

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
import com.caldator.rg.sweeper.d7.utils.D7Utils;
import com.ps.app.main.lib.utils.ClickUtils;

/**
 * 预约模式选择
 */
public class D7AppointmentModePopWindow extends PopupWindow {
    private View view;
    private Activity context;
    /**
     * These are raw mode codes; only their display names come from D7Utils.getModeName, and the
     * same code is what the listener receives.
     */
    private String[] list;
    /**
     * Fixed at construction; a value outside the array's range highlights no row.
     */
    private int selectPosition;

    //item点击回调
    private OnPopClickListener listener;
    private ListAdapter adapter;

    /**
     * @param context        上下文
     * @param list           数据集合
     * @param selectPosition 选中位置
     */
    public D7AppointmentModePopWindow(Activity context, String[] list, int selectPosition) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_d7_appointment_mode, null);
        this.context = context;
        this.list = list;
        this.selectPosition = selectPosition;
        // The view is inflated before this point, and both steps rely on it: initView looks up the
        // RecyclerView inside it and initPopWindow makes it the content.
        initView();
        initPopWindow();
    }

    /**
     * 初始化view
     */
    private void initView() {
        RecyclerView recyclerView = view.findViewById(R.id.rg_sweeper_recycler);
        adapter = new ListAdapter(context, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化pop
     */
    private void initPopWindow() {
        setContentView(this.view);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the popup spans the full width and is as
        // tall as its content.
        setWidth(-1);
        setHeight(-2);
        setFocusable(true);
        //点击空白处时，隐藏掉pop窗口
        setOutsideTouchable(true);

        //动画效果 从底部弹起
        setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);

        // With clipping off, the window may be placed past the screen edges, so it can sit flush
        // against the bottom.
        setClippingEnabled(false);

    }

    /**
     * 设置背景半透明
     *
     * @param context Activity
     * @param bgAlpha 透明值
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the alpha of the whole activity window. Called with 0.5 when shown and with 1 on
        // dismiss; FLAG_DIM_BEHIND is added on each call and is not cleared here.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 在底部显示pop窗口并设置背景半透明
     */
    public void show(View view) {
        // 0xffffff has a zero alpha byte, so this background is fully transparent and the layout's
        // own background is what shows.
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        backgroundAlpha(context, 0.5f);
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 隐藏
     */
    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopClickListener {
        // 点击某一项之后的回调方法
        void onItemClick(String mode);
    }

    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        private String[] mList;
        private Context mContext;

        public ListAdapter(Context context, String[] list) {
            this.mList = list;
            this.mContext = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_d7_appointment_mode, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.mTextView.setText(D7Utils.getModeName(mContext, mList[position]));
            // Only the selected row gets the accent text color and shows its icon and background
            // view; every other row is reset explicitly, because holders are reused.
            if (selectPosition == position) {
                holder.mTextView.setTextColor(context.getColor(R.color.color_ff4800));
                holder.mImageView.setVisibility(View.VISIBLE);
                holder.mView.setVisibility(View.VISIBLE);
            } else {
                holder.mTextView.setTextColor(context.getColor(R.color.color_252525));
                holder.mImageView.setVisibility(View.GONE);
                holder.mView.setVisibility(View.GONE);
            }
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
                    if (ClickUtils.isFastClick())
                        return;
                    // Dismissing before the callback restores the activity's alpha before the
                    // listener runs, so any popup the listener opens dims from a clean state.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(mList[getAdapterPosition()]);
                    }
                });
            }
        }

    }


}
