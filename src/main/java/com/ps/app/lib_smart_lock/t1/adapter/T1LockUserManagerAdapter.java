/*
 * Reuses the parent's row layout and holder to list the lock's own users with a different binding.
 * The first row gets its own header text and the second label stays hidden, avatars are replaced
 * by a fixed face icon, and the BLE icon and contact text are hidden. A tap opens the detail
 * screen directly, while the unlock-mode counts are shown the same way as in the parent.
 */
package com.ps.app.lib_smart_lock.t1.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t1.activity.T1UserDetailActivity;
import com.ps.app.lib_smart_lock.t1.bean.UserBean;
import com.ps.app.main.lib.manager.ActivityManager;

import java.util.List;

/**
 * 门锁用户列表适配器
 */
public class T1LockUserManagerAdapter extends T1HomeUserManagerAdapter {

    public T1LockUserManagerAdapter(Context context, List<UserBean> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(@NonNull T1HomeUserManagerAdapter.MyViewHolder holder, int position) {
        // tv_user_type_1 is hidden on every row here, including the first, since this list has
        // only one header.
        if (position == 0) {
            holder.tv_user_type.setVisibility(View.VISIBLE);
            holder.tv_user_type_1.setVisibility(View.GONE);
            holder.tv_user_type.setText(R.string.lib_smart_lock_t1_a_02_02);
        } else {
            holder.tv_user_type.setVisibility(View.GONE);
            holder.tv_user_type_1.setVisibility(View.GONE);
        }
        UserBean bean = mData.get(position);
        holder.tv_name.setText(bean.nickName);
        // A fixed drawable is always used; no avatar URL is read for these users.
        holder.iv_head.setImageResource(R.drawable.svg_smart_lock_t1_face_default);
        holder.iv_ble.setVisibility(View.GONE);
        holder.tv_account.setVisibility(View.GONE);
        // Unlike the parent, there is no fast-click filter and no mIsMe lookup, so every row opens
        // the detail screen.
        holder.itemView.setOnClickListener(v -> {
            T1UserDetailActivity.skip(ActivityManager.getInstance().currentActivity(), bean);
        });

        int mNum = bean.getUnlockModeCount("unlock_fingerprint");
        holder.ll_fingerprint.setSelected(mNum > 0);
        holder.tv_fingerprint.setText(String.valueOf(mNum));

        mNum = bean.getUnlockModeCount("unlock_password");
        holder.ll_paw.setSelected(mNum > 0);
        holder.tv_paw.setText(String.valueOf(mNum));

        mNum = bean.getUnlockModeCount("unlock_card");
        holder.ll_card.setSelected(mNum > 0);
        holder.tv_card.setText(String.valueOf(mNum));
    }

}
