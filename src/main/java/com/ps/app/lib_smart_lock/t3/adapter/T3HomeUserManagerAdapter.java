/*
 * Shows a list of lock users as rows with a name, a contact, an avatar and counts of fingerprint,
 * password and card unlock entries. The list is held in mData, which a subclass reads directly.
 * The first row also carries a section heading, and a second heading when there are at least two
 * users. A row click opens T3UserDetailActivity or shows a dialog. Which one depends on
 * CheckDevice.IS_ADMIN and on the first user in mData whose mIsMe flag is set.
 */
package com.ps.app.lib_smart_lock.t3.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.utils.DialogUtil;
import com.ps.app.lib_smart_lock.base.utils.GlideUtils;
import com.ps.app.lib_smart_lock.t3.activity.T3UserDetailActivity;
import com.ps.app.lib_smart_lock.t3.bean.UserBean;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.ClickUtils;

import java.util.List;

public class T3HomeUserManagerAdapter extends RecyclerView.Adapter<T3HomeUserManagerAdapter.MyViewHolder> {

    protected Context mContext;

    /**
     * Shared with subclasses. It may be null, in which case getItemCount reports zero rows.
     */
    protected List<UserBean> mData;

    public T3HomeUserManagerAdapter(Context context, List<UserBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_lock_t3_user_manager, parent, false));
        return viewHolder;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        UserBean bean = mData.get(position);
        // Both branches set visibility because holders are recycled, so a row that was once at
        // position 0 must hide its headings again. With a one-user list, row 0 shows tv_user_type
        // and hides tv_user_type_1.
        if (position != 0) {
            holder.tv_user_type.setVisibility(View.GONE);
            holder.tv_user_type_1.setVisibility(View.GONE);
        } else {
            holder.tv_user_type.setVisibility(View.VISIBLE);
            holder.tv_user_type.setText(R.string.lib_smart_lock_t1_a_02_04);
            if (mData.size() >= 2) {
                holder.tv_user_type_1.setVisibility(View.VISIBLE);
            } else {
                holder.tv_user_type_1.setVisibility(View.GONE);
            }
        }
        holder.tv_name.setText(bean.nickName);
        holder.tv_account.setText(bean.userContact);
        // Only user type 10 gets a Glide-loaded circular avatar plus the iv_ble icon and the
        // contact line. Every other type gets the fixed drawable, and both of those views are
        // hidden.
        if (bean.userType == 10) {
            GlideUtils.setCircleImage(BaseApplication.getInstance(), bean.avatarUrl, holder.iv_head);
            holder.iv_ble.setVisibility(View.VISIBLE);
            holder.tv_account.setVisibility(View.VISIBLE);
        } else {
            holder.iv_head.setImageResource(R.drawable.lib_smart_lock_00043);
            holder.iv_ble.setVisibility(View.GONE);
            holder.tv_account.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            // Repeated taps inside the ClickUtils fast-click window are dropped before any dialog
            // or activity starts.
            if (ClickUtils.isFastClick()) return;
            if (CheckDevice.IS_ADMIN) {
                // Only the first user marked as "me" decides whether other users' details may be opened
                for (UserBean bean1 : mData) {
                    if (bean1.mIsMe) {
                        if (bean.mIsMe) {
                            T3UserDetailActivity.skip(ActivityManager.getInstance().currentActivity(), bean);
                        } else {
                            // When the tapped row is someone else, details open only if the
                            // current user's type is 10 or 50. Otherwise the dialog is shown.
                            if (bean1.userType == 10 || bean1.userType == 50) {
                                T3UserDetailActivity.skip(ActivityManager.getInstance().currentActivity(), bean);
                            } else {
                                DialogUtil.showDialogStyle1(mContext, true, null, mContext.getString(R.string.lib_smart_lock_t1_a_02_29), "", mContext.getString(R.string.lib_smart_lock_t1_a_02_30));
                            }
                        }
                        // The loop stops at the first mIsMe entry. If no entry has mIsMe set, an
                        // admin tap does nothing.
                        break;
                    }
                }
            } else {
                DialogUtil.showDialogStyle1(mContext, true, null, mContext.getString(R.string.lib_smart_lock_t1_a_02_29), "", mContext.getString(R.string.lib_smart_lock_t1_a_02_30));
            }
        });
        // Although the variable is called card, it holds the fingerprint count. Each container is
        // selected when its count is above zero, so a count of 0 gives an unselected view and the
        // text "0".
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

    /**
     * Only the list reference is replaced. Callers must call a notify method themselves for the
     * rows to redraw.
     */
    public void setData(List<UserBean> data) {
        mData = data;
    }

    public List<UserBean> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {

        return mData == null ? 0 : mData.size();
    }


    /**
     * Child views are looked up once per inflated row and reused on every bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_account;
        ImageView iv_head, iv_ble;
        View ll_card, ll_fingerprint, ll_paw;
        TextView tv_fingerprint, tv_paw, tv_card, tv_user_type, tv_user_type_1;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_account = itemView.findViewById(R.id.tv_account);
            iv_head = itemView.findViewById(R.id.iv_head);
            iv_ble = itemView.findViewById(R.id.iv_ble);
            ll_fingerprint = itemView.findViewById(R.id.ll_fingerprint);
            ll_paw = itemView.findViewById(R.id.ll_paw);
            ll_card = itemView.findViewById(R.id.ll_card);
            tv_fingerprint = itemView.findViewById(R.id.tv_fingerprint);
            tv_paw = itemView.findViewById(R.id.tv_paw);
            tv_card = itemView.findViewById(R.id.tv_card);
            tv_user_type = itemView.findViewById(R.id.tv_user_type);
            tv_user_type_1 = itemView.findViewById(R.id.tv_user_type_1);
        }
    }
}
