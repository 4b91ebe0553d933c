/*
 * Shows temporary lock passwords as RecyclerView rows, one per TemporaryPasswordBean, from a list
 * the adapter holds by reference. Binding formats the bean's validity window from epoch seconds
 * and styles the row by its effective status code. Status 4 dims the row, swaps the background
 * level and ignores clicks, and status 2 selects the icon. When the first schedule entry is not
 * all-day, binding also adds a repeat line of weekday names and a daily time range. Tapping a row
 * of any other status opens T1UpdateTemporaryPasswordActivity for that bean from the current
 * activity.
 */
package com.ps.app.lib_smart_lock.t1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t1.activity.T1UpdateTemporaryPasswordActivity;
import com.ps.app.lib_smart_lock.t1.bean.TemporaryPasswordBean;
import com.ps.app.lib_smart_lock.t1.utils.T1TimeUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.ClickUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class T1TemporaryPasswordAdapter extends RecyclerView.Adapter<T1TemporaryPasswordAdapter.MyViewHolder> {
    private List<TemporaryPasswordBean> mData;
    /**
     * Static, so one formatter serves every adapter instance; it formats with the device's default
     * time zone and locale.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    /**
     * Only hour and minute are printed, so the date part of the Date it formats has no effect on
     * the text.
     */
    private static SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");

    public T1TemporaryPasswordAdapter(List<TemporaryPasswordBean> data) {
        mData = data;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_lock_t1_temporary_password, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final TemporaryPasswordBean temporaryPasswordBean = mData.get(position);
        // Bean times are seconds; multiplying by 1000L forces long arithmetic, since for example
        // 1,700,000,000 × 1000 would overflow an int.
        holder.tv_effective_time.setText(simpleDateFormat.format(new Date(temporaryPasswordBean.getEffectiveTime() * 1000L)) + "～" + simpleDateFormat.format(new Date(temporaryPasswordBean.getInvalidTime() * 1000L)));
        LogUtils.d("simpleDateFormat = " + temporaryPasswordBean.getEffectiveTime() + " , " + temporaryPasswordBean.getInvalidTime());
        // Level 1 for status 4 and level 0 otherwise; the drawable set on iv_bg decides what each
        // level looks like.
        holder.iv_bg.setImageLevel(temporaryPasswordBean.getEffective() == 4 ? 1 : 0);
        holder.iv_icon.setSelected(temporaryPasswordBean.getEffective() == 2);
        // Status 4 with sub-type 1 shows a fixed string resource in place of the stored name.
        if (temporaryPasswordBean.getEffective() == 4 && temporaryPasswordBean.getOpModeSubType() == 1) {
            holder.tv_name.setText(R.string.lib_smart_lock_t1_a_01_24);
        } else {
            holder.tv_name.setText(temporaryPasswordBean.getName());
        }

        List<TemporaryPasswordBean.ScheduleDetailsBean> scheduleDetails = temporaryPasswordBean.getScheduleDetails();

        //设置显示重复日期和时间
        if (scheduleDetails != null && scheduleDetails.size() > 0) {

            // Only the first schedule entry is shown, even if the list holds more.
            TemporaryPasswordBean.ScheduleDetailsBean scheduleDetailsBean = scheduleDetails.get(0);

            if (scheduleDetailsBean.isAllDay()) {
                holder.ll_repeat.setVisibility(View.GONE);
            } else {
                //组合生成重复日期，时间
                holder.ll_repeat.setVisibility(View.VISIBLE);
                String repeatTimeName = T1TimeUtils.getRepeatTimeName(BaseApplication.getInstance(), scheduleDetailsBean.getWorkingDay());

                int effectiveTime = scheduleDetailsBean.getEffectiveTime();
                int invalidTime = scheduleDetailsBean.getInvalidTime();


                // Schedule times are minutes since midnight: 510 gives hour 8, minute 30 and
                // prints "08:30", and with an end of 1080 the text becomes the weekday names
                // followed by "08:30~18:00". The same Date is reused, so the start text must be
                // built before the end time overwrites it.
                Date date = new Date();
                date.setHours(effectiveTime / 60);
                date.setMinutes(effectiveTime % 60);
                String timeStart = repeatTimeName.concat(simpleDateFormat1.format(date)).concat("~");

                date.setHours(invalidTime / 60);
                date.setMinutes(invalidTime % 60);
                String timeEnd = timeStart.concat(simpleDateFormat1.format(date));

                holder.tv_repeat.setText(timeEnd);
            }


        } else {
            holder.ll_repeat.setVisibility(View.GONE);
        }


        // Both branches set alpha, so a recycled row never keeps the opacity of an earlier bind.
        holder.itemView.setAlpha(temporaryPasswordBean.getEffective() == 4 ? 0.7f : 1);

        // The listener is replaced on every bind so that it captures the bean now at this
        // position.
        holder.itemView.setOnClickListener(v -> {
            // Ignores taps that ClickUtils judges too close to the previous one.
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (temporaryPasswordBean.getEffective() == 4) {
                return;
            }
            T1UpdateTemporaryPasswordActivity.skip(ActivityManager.getInstance().currentActivity(), temporaryPasswordBean);
        });
    }

    /**
     * Swaps the reference only; no notify call is made here, so refreshing the list is left to the
     * caller.
     */
    public void setData(List<TemporaryPasswordBean> data) {
        mData = data;
    }

    public List<TemporaryPasswordBean> getData() {
        return mData;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the status code as the view type. onCreateViewHolder ignores it and inflates one
        // layout, but RecyclerView then reuses a row only for beans with the same status.
        return mData.get(position).getEffective();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding and getItemViewType are not reached while the
        // list is null.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up each child view once per inflated row; ll_repeat and iv_icon are kept as plain View
     * because only visibility and selection are changed on them.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_effective_time;
        ImageView iv_bg;
        View iv_icon;

        View ll_repeat;
        TextView tv_repeat;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_effective_time = itemView.findViewById(R.id.tv_effective_time);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            ll_repeat = itemView.findViewById(R.id.ll_repeat);
            tv_repeat = itemView.findViewById(R.id.tv_repeat);
        }
    }
}
