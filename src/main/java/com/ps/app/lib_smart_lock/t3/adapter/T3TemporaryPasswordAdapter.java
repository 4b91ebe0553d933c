/*
 * Turns a list of TemporaryPasswordBean records into RecyclerView rows. Each row is either a lone
 * tv_lose entry (phase -1) or a password card. onCreateViewHolder inflates one shared layout and
 * stores the parent's Context, which the listeners set in onBindViewHolder use later.
 * onBindViewHolder resets every visibility, icon, text and listener for each row, driven by phase,
 * effective and opModeSubType. Delete taps are handed out through the ClickCallback given to
 * setCallback, and the adapter never changes the list itself.
 */
package com.ps.app.lib_smart_lock.t3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.activity.T3TemporaryPasswordLoseActivity;
import com.ps.app.lib_smart_lock.t3.activity.T3UpdateTemporaryPasswordActivity;
import com.ps.app.lib_smart_lock.t3.bean.TemporaryPasswordBean;
import com.ps.app.lib_smart_lock.t3.utils.T3Util;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.ClickUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class T3TemporaryPasswordAdapter extends RecyclerView.Adapter<T3TemporaryPasswordAdapter.MyViewHolder> {

    /**
     * Shared by every adapter instance. Times are stored in seconds and are multiplied by 1000L
     * before they are formatted as year/month/day with a 24-hour hour:minute.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private static SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");

    private List<TemporaryPasswordBean> mData;
    private Context context;
    private ClickCallback callback;

    public T3TemporaryPasswordAdapter(List<TemporaryPasswordBean> mData) {
        this.mData = mData;
    }

    @Override
    public T3TemporaryPasswordAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the lose and copy click handlers, which run long after this call returns.
        context = parent.getContext();
        return new T3TemporaryPasswordAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_lock_t3_temporary_password, parent, false));
    }

    @Override
    public void onBindViewHolder(T3TemporaryPasswordAdapter.MyViewHolder holder, int position) {
        TemporaryPasswordBean bean = mData.get(position);
        // A phase of -1 replaces the whole card with tv_lose alone, and a tap on it opens
        // T3TemporaryPasswordLoseActivity.
        if (bean.getPhase() == -1) {
            holder.tv_lose.setVisibility(View.VISIBLE);
            holder.rel_layout.setVisibility(View.GONE);
            holder.iv_bg.setVisibility(View.GONE);
            holder.tv_lose.setOnClickListener(v -> {
                if (ClickUtils.isFastClick()) return;
                T3TemporaryPasswordLoseActivity.skip(context);
            });
        } else {
            // Both branches set all three visibilities because holders are recycled. A holder last
            // bound to a phase -1 row would otherwise keep its card hidden.
            holder.tv_lose.setVisibility(View.GONE);
            holder.rel_layout.setVisibility(View.VISIBLE);
            holder.iv_bg.setVisibility(View.VISIBLE);

            LogUtils.d("simpleDateFormat = " + bean.getEffectiveTime() + " , " + bean.getInvalidTime());
            // An effective value of 4 gives the row its inactive look: background level 1, copy
            // hidden, icon unselected, alpha 0.7, row tap ignored and delete hidden. Any other
            // value gets the opposite settings.
            holder.iv_bg.setImageLevel(bean.getEffective() != 4 ? 0 : 1);
            holder.iv_copy.setVisibility(bean.getEffective() == 4 ? View.GONE : View.VISIBLE);

            // opModeSubType 1 shows the once description and only the invalid time, and every
            // other value shows an effective～invalid range. Multiplying by 1000L keeps the product
            // long, so 2,000,000,000 s becomes 2,000,000,000,000 ms instead of overflowing int.
            if (bean.getOpModeSubType() == 1) {
                holder.iv_icon.setImageResource(R.drawable.selector_smart_lock_t3_password_once);
                holder.tv_effective_title.setText(R.string.lib_smart_lock_t1_a_06_04);
                holder.tv_once_describe.setVisibility(View.VISIBLE);
                holder.tv_effective_time.setText(simpleDateFormat.format(new Date(bean.getInvalidTime() * 1000L)));
            } else {
                holder.tv_once_describe.setVisibility(View.GONE);
                holder.iv_icon.setImageResource(R.drawable.selector_smart_lock_t3_password_blue);
                holder.tv_effective_title.setText(R.string.lib_smart_lock_t1_a_06_03);
                holder.tv_effective_time.setText(simpleDateFormat.format(new Date(bean.getEffectiveTime() * 1000L)) + "～" + simpleDateFormat.format(new Date(bean.getInvalidTime() * 1000L)));
            }
            holder.iv_icon.setSelected(bean.getEffective() == 4 ? false : true);

            holder.tv_name.setText(bean.getName());
            // The shown password is derived from the unlock binding id. The copy handler later
            // reads this text back instead of deriving it again.
            holder.tv_password.setText(T3Util.getDecryptPassword(bean.getUnlockBindingId()));


            holder.itemView.setAlpha(bean.getEffective() != 4 ? 1f : 0.7f);
            holder.itemView.setOnClickListener(v -> {
                if (ClickUtils.isFastClick()) return;
                if (bean.getEffective() == 4) return;
                // Navigation uses ActivityManager's current activity as its context, not the
                // stored adapter context.
                T3UpdateTemporaryPasswordActivity.skip(ActivityManager.getInstance().currentActivity(), bean);
            });
            holder.iv_copy.setOnClickListener(v -> {
                // Both texts are built on every tap. The once format takes the password and end
                // time, and the repeat format takes the password, start and end. TimeUtils uses
                // the same pattern as simpleDateFormat, so the copied times match the row.
                String pwd = holder.tv_password.getText().toString();
                String startTime = TimeUtils.millis2String(bean.getEffectiveTime() * 1000L, "yyyy/MM/dd HH:mm");
                String endTime = TimeUtils.millis2String(bean.getInvalidTime() * 1000L, "yyyy/MM/dd HH:mm");
                String descriptionRepeat = String.format(context.getResources().getString(R.string.lib_smart_lock_t1_a_11_71), pwd, startTime, endTime);
                String descriptionOnce = String.format(context.getResources().getString(R.string.lib_smart_lock_t1_a_11_72), pwd, endTime);
                ClipboardUtils.copyText(bean.getOpModeSubType() == 1? descriptionOnce:descriptionRepeat);
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_28);
            });

            // Delete appears only for opModeSubType 0 rows not in state 4. A subtype other than 0
            // or 1 gets range text but no delete button.
            holder.iv_delete.setVisibility(bean.getOpModeSubType() == 0 && bean.getEffective() != 4 ? View.VISIBLE : View.GONE);
            holder.iv_delete.setOnClickListener(v -> {
                if (callback != null) {
                    // position is the index captured at bind time, not read again when the tap
                    // happens.
                    callback.delete(bean, position);
                }
            });

        }
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Only swaps the reference. Rows change on screen after the caller notifies the adapter.
     */
    public void setData(List<TemporaryPasswordBean> mData) {
        this.mData = mData;
    }

    /**
     * Returns the held list itself, so a caller's edits show up on the next bind.
     */
    public List<TemporaryPasswordBean> getData() {
        return mData;
    }

    @Override
    public int getItemViewType(int position) {
        // Using effective as the view type keeps holders pooled per effective value, although
        // every type inflates the same layout. A null list fails here even though getItemCount
        // treats it as empty.
        return mData.get(position).getEffective();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View rel_layout;
        View rel_password;
        ImageView iv_icon, iv_bg, iv_copy, iv_delete;
        TextView tv_password, tv_effective_title, tv_once_describe, tv_effective_time, tv_name, tv_repeat, tv_lose;

        public MyViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            rel_layout = view.findViewById(R.id.rel_layout);
            tv_effective_time = view.findViewById(R.id.tv_effective_time);
            tv_effective_title = view.findViewById(R.id.tv_effective_title);
            tv_once_describe = view.findViewById(R.id.tv_once_describe);
            iv_bg = view.findViewById(R.id.iv_bg);
            iv_icon = view.findViewById(R.id.iv_icon);
            tv_password = view.findViewById(R.id.tv_password);
            rel_password = view.findViewById(R.id.rel_password);
            iv_copy = view.findViewById(R.id.iv_copy);
            tv_repeat = view.findViewById(R.id.tv_repeat);
            tv_lose = view.findViewById(R.id.tv_lose);
            iv_delete = view.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Receives the bean and its bound position on a delete tap. Removing the item and refreshing
     * the list are left to the implementer.
     */
    public interface ClickCallback {
        void delete(TemporaryPasswordBean bean, int position);
    }
}
