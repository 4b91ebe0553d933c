/*
 * Edits a weekly repeat pattern stored as a seven-character string of '0' and '1', one character
 * per entry of CLEAN_TIME_WEEK. The constructor turns the string into one AppWeekBean per day. The
 * adapter toggles those beans in place, and the confirm button rebuilds the string from them and
 * passes it to the listener. The static helpers getLoopsWeek and getWeekBeanList also work without
 * a popup instance, to turn a pattern into display text or into beans.
 */
package com.ps.app.lib.popup;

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

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib.R;
import com.ps.app.lib.bean.AppWeekBean;

import java.util.ArrayList;
import java.util.List;

public class RepeatWeekPopWindow extends PopupWindow {

    private View view;

    private OnPopClickListener listener;

    private Activity context;

    private List<AppWeekBean> list;

    private ListAdapter adapter;

    /**
     * String resources for each position in a loops string: index i of the pattern pairs with
     * entry i here, both in getWeekBeanList and in getLoopsWeek's switch.
     */
    public static final int[] CLEAN_TIME_WEEK = {
            R.string.app_h_01_30,
            R.string.app_h_01_24,
            R.string.app_h_01_25,
            R.string.app_h_01_26,
            R.string.app_h_01_27,
            R.string.app_h_01_28,
            R.string.app_h_01_29
    };

    /**
     * loops must have at least seven characters, because getWeekBeanList reads seven of them.
     */
    public RepeatWeekPopWindow(Activity mContext, String loops) {
        super(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_app_repeat_week, null);

        context = mContext;

        list = getWeekBeanList(loops);

        initView();
        initPopWindow();
    }

    /**
     * Three exact patterns map to one summary string each. Any other pattern lists the names of
     * its selected days in index order, separated by commas.
     */
    public static String getLoopsWeek(Context mContext, String loops) {
        LogUtils.d("getLoopsWeek.loops = " + loops);
        if ("1111111".equals(loops)) {
            return mContext.getString(R.string.app_h_01_21);
        } else if ("0111110".equals(loops)) {
            return mContext.getString(R.string.app_h_01_23);
        } else if ("1000001".equals(loops)) {
            return mContext.getString(R.string.app_h_01_22);
        } else {
            StringBuilder builder = new StringBuilder();
            char[] chars = loops.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Only the character '1' counts as selected; any other character, and any index
                // past 6, is skipped.
                if ("1".toCharArray()[0] == chars[i]) {
                    switch (i) {
                        case 0:
                            builder.append(mContext.getResources().getString(R.string.app_h_01_30));
                            builder.append(",");
                            break;
                        case 1:
                            builder.append(mContext.getResources().getString(R.string.app_h_01_24));
                            builder.append(",");
                            break;
                        case 2:
                            builder.append(mContext.getResources().getString(R.string.app_h_01_25));
                            builder.append(",");
                            break;
                        case 3:
                            builder.append(mContext.getResources().getString(R.string.app_h_01_26));
                            builder.append(",");
                            break;
                        case 4:
                            builder.append(mContext.getResources().getString(R.string.app_h_01_27));
                            builder.append(",");
                            break;
                        case 5:
                            builder.append(mContext.getResources().getString(R.string.app_h_01_28));
                            builder.append(",");
                            break;
                        // Index 6 adds no comma because it is always last, and the trailing-comma
                        // trim handles patterns whose last '1' comes earlier.
                        case 6:
                            builder.append(mContext.getResources().getString(R.string.app_h_01_29));
                            break;
                    }
                }
            }
            String text = builder.toString();
            // For example, "1010000" builds "A,C," from the entries at index 0 and 2, and the trim
            // returns "A,C". "0000000" returns an empty string.
            if (text.endsWith(",")) {
                text = text.substring(0, text.length() - 1);
            }
            return text;

        }
    }

    /**
     * Always returns seven beans in CLEAN_TIME_WEEK order. A loops shorter than seven characters
     * makes chars[i] throw, and characters after the seventh are ignored.
     */
    public static List<AppWeekBean> getWeekBeanList(String loops) {
        char[] chars = loops.toCharArray();
        List<AppWeekBean> list = new ArrayList<>();
        for (int i = 0; i < CLEAN_TIME_WEEK.length; i++) {
            AppWeekBean bean = new AppWeekBean();
            bean.setName(CLEAN_TIME_WEEK[i]);
            bean.setSelect(("1".toCharArray()[0] == chars[i]));
            LogUtils.d("getWeekBeanList = " + ("1".toCharArray()[0] == chars[i]));
            list.add(bean);
        }
        return list;
    }

    private void initView() {
        RecyclerView mRecyclerView = view.findViewById(R.id.rg_sweeper_recycler);
        TextView cancel = view.findViewById(R.id.pop_appointment_week_cancel);
        TextView sure = view.findViewById(R.id.pop_appointment_week_sure);

        // The adapter gets the same list object, so toggles made in the rows are what
        // getLoopsString reads later.
        adapter = new ListAdapter(context, list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);

        cancel.setOnClickListener(view -> {
            dismiss();
        });

        sure.setOnClickListener(view -> {
            String loops = getLoopsString();
            // A pattern with no day selected shows a toast and keeps the sheet open, so the
            // listener never receives "0000000".
            if (TextUtils.equals(loops, "0000000")) {
                ToastUtils.getDefaultMaker().show(context.getString(R.string.app_h_01_38));
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onItemClick(loops);
            }
        });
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

    public void backgroundAlpha(Activity mContext, float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
    }

    public void show(View v) {
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        backgroundAlpha(context, 0.5f);
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Rebuilds the pattern from the beans' selection flags in list order, so for an unedited list
     * it matches the first seven characters of the loops passed in, with any non-'1' character
     * turned into '0'.
     */
    private String getLoopsString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i).isSelect() ? "1" : "0");
        }
        return builder.toString();
    }

    /**
     * Confirm and cancel both close through here, which puts the activity window back to full
     * opacity.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context, 1.0f);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopClickListener {

        public void onItemClick(String loops);
    }

    /**
     * Static nested adapter that changes only the beans it was given and never calls back into the
     * popup.
     */
    static class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        private List<AppWeekBean> mList;
        private Context mContext;


        public ListAdapter(Context context, List<AppWeekBean> list) {
            this.mList = list;
            this.mContext = context;
        }

        @Override
        public ListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ListAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_app_repeat_week, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ListAdapter.ViewHolder viewHolder, int i) {
            AppWeekBean bean = mList.get(i);
            viewHolder.mTextView.setText(mContext.getString(bean.getName()));
            viewHolder.mImageView.setImageResource(bean.isSelect() ? R.drawable.lib_app_icon_00010 : R.drawable.lib_app_icon_00009);

            // Toggles the bean in the shared list and then rebinds that one row, so its icon
            // switches between lib_app_icon_00010 for selected and lib_app_icon_00009 for not
            // selected.
            viewHolder.itemView.setOnClickListener(view -> {
                AppWeekBean newBean = mList.get(i);
                newBean.setSelect(!newBean.isSelect());
                notifyItemChanged(i);
            });

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {

            TextView mTextView;

            ImageView mImageView;

            public ViewHolder(View view) {
                super(view);
                mTextView = view.findViewById(R.id.item_appointment_mode_tv);
                mImageView = view.findViewById(R.id.item_appointment_mode_iv);
            }
        }
    }
}
