/*
 * Shows a bottom popup of repeat options, with labels taken from string resources and the row
 * matching the current loop string selected. getRepeatPosition maps the loop string to a row, and
 * getTimeString maps rows back to loop strings, so both tables and the order of the label array
 * must agree. The last row opens T8AppointmentRepeatWeekPopWindow, seeded from the current loops,
 * and passes on its result. Every other row reports its preset string to the listener.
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

public class T8AppointmentRepeatPopWindow extends PopupWindow {

    /**
     * String resource ids for the labels. The custom row must come last, because a tap is treated
     * as custom only when it lands at index length - 1.
     */
    private final int[] list;

    private final int selectPosition;
    /**
     * The seven-character loop string the popup opens with. It is switched on, so it must not be
     * null.
     */
    private final String loops;

    private final View view;

    private final Activity context;

    private OnPopClickListener listener;


    public T8AppointmentRepeatPopWindow(Activity context, int[] list, String loops) {
        super(context);
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_d5_appointment_repeat, null);

        this.list = list;
        this.context = context;
        this.loops = loops;

        // Computed once, before the list is built. For example, "0111110" selects row 2.
        selectPosition = getRepeatPosition();

        initView();
        initPopWindow();
    }

    private void initView() {
        RecyclerView mRecycler = view.findViewById(R.id.rg_sweeper_recycler);

        ListAdapter adapter = new ListAdapter(list);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setAdapter(adapter);
    }

    private void initPopWindow() {
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
        this.setClippingEnabled(false);
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void show(View parent) {
        this.setBackgroundDrawable(new ColorDrawable(0xffffff));
        backgroundAlpha(context, 0.5f);
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // Maps the weekday loop string to the list position; anything else is a custom selection
    private int getRepeatPosition() {
        // Any string other than the four presets, such as "0101010", maps to row 4.
        switch (loops) {
            case "0000000":
                return 0;
            case "1111111":
                return 1;
            case "0111110":
                return 2;
            case "1000001":
                return 3;
            default:
                return 4;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }


    public interface OnPopClickListener {
        void onItemClick(String loops);
    }

    /**
     * Inverse of getRepeatPosition for rows 0 to 3. Any other position yields the same string as
     * row 0.
     */
    private String getTimeString(int position) {
        if (position == 0) {
            return "0000000";
        } else if (position == 1) {
            return "1111111";
        } else if (position == 2) {
            return "0111110";
        } else if (position == 3) {
            return "1000001";
        } else {
            return "0000000";
        }
    }


    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        private int[] mList;

        public ListAdapter(int[] list) {
            mList = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_t8_appointment_mode, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each entry is a string resource id, resolved against the activity.
            holder.mTextView.setText(context.getString(mList[position]));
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
                    // The popup is closed first in both branches, so the alpha is back at 1 before
                    // any follow-up popup dims it again.
                    dismiss();

                    int adapterPosition = getAdapterPosition();

                    // Only the last row opens the weekday picker. With a five-entry label array
                    // that is row 4, the same row getRepeatPosition gives for custom strings.
                    if(adapterPosition == mList.length - 1){
                        // The picker is seeded from the loops this popup was opened with, not from
                        // a preset string.
                        T8AppointmentRepeatWeekPopWindow mPop = new T8AppointmentRepeatWeekPopWindow(context, D5Utils.getWeekBeanList(loops));
                        mPop.show(context.getWindow().getDecorView());

                        // The outer listener field is read when the picker reports back, so a
                        // listener assigned after this tap is still used.
                        mPop.setPopClickListener(new T8AppointmentRepeatWeekPopWindow.OnPopClickListener() {
                            @Override
                            public void onItemClick(String loops) {
                                if (listener != null)
                                    listener.onItemClick(loops);
                            }
                        });

                    }else {

                        // Rows 0 to 3 send their preset string; any other row that is not the last
                        // falls back to getTimeString's default.
                        if (listener != null)
                            listener.onItemClick(getTimeString(adapterPosition));
                    }
                });
            }
        }
    }

}
