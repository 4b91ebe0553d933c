/*
 * Reuses the parent's layout, holder and data list but binds a simpler row. A different heading
 * string appears only on the first row, and the second heading stays hidden. Every user gets the
 * fixed placeholder avatar, with the BLE icon and contact line hidden. A tap opens the user detail
 * screen directly, with no admin or fast-click check.
 */
package com.ps.app.lib_smart_lock.t3.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.activity.T3UserDetailActivity;
import com.ps.app.lib_smart_lock.t3.bean.UserBean;
import com.ps.app.main.lib.manager.ActivityManager;

import java.util.List;

public class T3LockUserManagerAdapter extends T3HomeUserManagerAdapter {

    public T3LockUserManagerAdapter(Context context, List<UserBean> data) {
        super(context, data);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull T3HomeUserManagerAdapter.MyViewHolder holder, int position) {
        // Visibility is set on every bind because holders are recycled between positions.
        if (position != 0) {
            holder.tv_user_type.setVisibility(View.GONE);
            holder.tv_user_type_1.setVisibility(View.GONE);
        } else {
            holder.tv_user_type.setVisibility(View.VISIBLE);
            holder.tv_user_type_1.setVisibility(View.GONE);
            holder.tv_user_type.setText(R.string.lib_smart_lock_t1_a_02_02);
        }
        // This reads the inherited mData directly, so it expects a non-null list whenever
        // getItemCount reports rows.
        UserBean bean = mData.get(position);
        holder.tv_name.setText(bean.nickName);
        holder.iv_head.setImageResource(R.drawable.lib_smart_lock_00043);
        holder.iv_ble.setVisibility(View.GONE);
        holder.tv_account.setVisibility(View.GONE);
        // The listener captures this position's bean, so each rebind replaces the previous row's
        // target.
        holder.itemView.setOnClickListener(v -> T3UserDetailActivity.skip(ActivityManager.getInstance().currentActivity(), bean));
        int card = bean.getUnlockModeCount("unlock_fingerprint");
        holder.ll_fingerprint.setSelected(card > 0);
        holder.tv_fingerprint.setText(String.valueOf(card));
        int password = bean.getUnlockModeCount("unlock_password");
        holder.ll_paw.setSelected(password > 0);
        holder.tv_paw.setText(String.valueOf(password));
        int ic_card = bean.getUnlockModeCount("unlock_card");
        holder.ll_card.setSelected(ic_card > 0);
        holder.tv_card.setText(String.valueOf(ic_card));
    }


}
