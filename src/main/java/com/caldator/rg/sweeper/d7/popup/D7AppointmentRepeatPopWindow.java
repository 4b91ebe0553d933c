/*
 * Bottom popup for choosing how an appointment repeats, listing labels given as string resource
 * ids. The highlighted row is derived from the current loops string through
 * D7Utils.getRepeatPosition. Tapping a preset row maps its position to a seven-character loops
 * string via getTimeString. Tapping the last row opens D7AppointmentRepeatWeekPopWindow, seeded
 * from the same loops string, and forwards its result to this popup's listener, so callers get one
 * callback either way. Dimming is applied in show and undone in dismiss, as in the mode popup.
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
 * 重复模式选择弹窗
 */
public class D7AppointmentRepeatPopWindow extends PopupWindow {
    private final View view;
    private final Activity context;
    /**
     * String resource ids for the row labels. Positions 0 to 3 correspond to the presets in
     * getTimeString, and the last entry is treated as the custom option.
     */
    private final int[] list;
    private final int selectPosition;
    /**
     * The current repeat value is kept so the custom week picker can start from it.
     */
    private final String loops;

    //item点击回调
    private OnPopClickListener listener;

    /**
     * @param context 上下文
     * @param list    数据集合
     * @param loops   当前重复设置
     */
    public D7AppointmentRepeatPopWindow(Activity context, int[] list, String loops) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_d7_appointment_repeat, null);
        this.context = context;
        this.list = list;
        this.loops = loops;
        // Computed once here, so the highlight reflects the loops string passed to the constructor
        // and does not follow later taps.
        selectPosition = D7Utils.getRepeatPosition(loops);
        initView();
        initPopWindow();
    }

    /**
     * 初始化view
     */
    private void initView() {
        RecyclerView recyclerView = view.findViewById(R.id.rg_sweeper_recycler);
        ListAdapter adapter = new ListAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化pop
     */
    private void initPopWindow() {
        setContentView(this.view);
        setWidth(-1);
        setHeight(-2);
        setFocusable(true);
        //点击空白处时，隐藏掉pop窗口
        setOutsideTouchable(true);

        //动画效果 从底部弹起
        setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);

        setClippingEnabled(false);

    }

    /**
     * 设置背景半透明
     *
     * @param context Activity
     * @param bgAlpha 透明值
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 在底部显示pop窗口并设置背景半透明
     */
    public void show(View view) {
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
        void onItemClick(String code);
    }

    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        private int[] mList;

        public ListAdapter(int[] list) {
            this.mList = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_d7_appointment_mode, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each entry is a resource id, so the label text is resolved through the activity at
            // bind time.
            holder.mTextView.setText(context.getString(mList[position]));
            if (selectPosition == position) {
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.color_ff4800));
                holder.mImageView.setVisibility(View.VISIBLE);
                holder.mView.setVisibility(View.VISIBLE);
            } else {
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.color_252525));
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
                    // This popup dismisses itself first, restoring the window alpha, and the week
                    // picker's show then dims it again.
                    dismiss();
                    int position = getAdapterPosition();
                    // 最后一项为自定义，弹出星期选择
                    if (position == mList.length - 1) {
                        D7AppointmentRepeatWeekPopWindow w = new D7AppointmentRepeatWeekPopWindow(context, D7Utils.getWeekBeanList(loops));
                        // The decor view is used as the anchor because this popup is already
                        // dismissed and cannot anchor the new one.
                        w.show(context.getWindow().getDecorView());
                        // The week picker's code is forwarded unchanged to this popup's listener.
                        w.setPopClickListener(code -> {
                            if (listener != null) {
                                listener.onItemClick(code);
                            }
                        });
                    } else {
                        if (listener != null) {
                            // Preset rows never open another window; the listener receives a loops
                            // string straight away.
                            listener.onItemClick(getTimeString(position));
                        }
                    }

                });
            }
        }

    }

    /**
     * Maps a preset row to a seven-character loops string with one flag per day: 0 gives
     * "0000000", 1 gives "1111111", 2 gives "0111110" and 3 gives "1000001". Any other position
     * falls back to the initial "0000000".
     */
    private String getTimeString(int position) {
        String time = "0000000";
        if (position == 0) {
            time = "0000000";
        } else if (position == 1) {
            time = "1111111";
        } else if (position == 2) {
            time = "0111110";
        } else if (position == 3) {
            time = "1000001";
        }
        return time;
    }


}
