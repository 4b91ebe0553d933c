/*
 * Binds a list of UserBean records to user rows, each showing a nickname, a contact, a circular
 * avatar and the number of fingerprint, password and card unlock entries. Only the first row shows
 * a section header, and a second header label appears beside it once the list has at least two
 * users. Tapping a row first finds the entry flagged mIsMe, the viewer, and uses it to decide
 * whether the detail screen opens or a notice dialog is shown. The list is held by reference and
 * can be swapped with setData, which does not refresh the view on its own.
 */
package com.ps.app.lib_smart_lock.t1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.utils.DialogUtil;
import com.ps.app.lib_smart_lock.base.utils.GlideUtils;
import com.ps.app.lib_smart_lock.t1.activity.T1UserDetailActivity;
import com.ps.app.lib_smart_lock.t1.bean.UserBean;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.ClickUtils;

import java.util.List;

/**
 * 用户列表适配器
 */
public class T1HomeUserManagerAdapter extends RecyclerView.Adapter<T1HomeUserManagerAdapter.MyViewHolder> {

    /**
     * Protected so the subclass can read rows directly; may be null, in which case getItemCount
     * reports zero rows.
     */
    protected List<UserBean> mData;
    protected Context mContext;

    public T1HomeUserManagerAdapter(Context context, List<UserBean> list) {
        mContext = context;
        mData = list;
    }

    @Override
    public T1HomeUserManagerAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new T1HomeUserManagerAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_lock_t1_user_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull T1HomeUserManagerAdapter.MyViewHolder holder, int position) {
        UserBean userBean = mData.get(position);

        // Headers belong only to position 0. Every other position hides both labels explicitly
        // because recycled holders keep the visibility set by an earlier bind.
        if (position == 0) {
            holder.tv_user_type.setVisibility(View.VISIBLE);
            holder.tv_user_type.setText(R.string.lib_smart_lock_t1_a_02_04);
            // For example, a list of one user shows only the first header, while a list of three
            // also shows tv_user_type_1.
            if (mData.size() >= 2) {
                holder.tv_user_type_1.setVisibility(View.VISIBLE);
            } else {
                holder.tv_user_type_1.setVisibility(View.GONE);
            }
        } else {
            holder.tv_user_type.setVisibility(View.GONE);
            holder.tv_user_type_1.setVisibility(View.GONE);
        }

        holder.tv_name.setText(userBean.nickName);
        holder.tv_account.setText(userBean.userContact);
        // The avatar is loaded with the application instance rather than mContext.
        GlideUtils.setCircleImage(BaseApplication.getInstance(), userBean.avatarUrl, holder.iv_head);

        holder.itemView.setOnClickListener(v -> {
            // A rapid repeat tap is dropped before any permission check runs.
            if (ClickUtils.isFastClick())
                return;

            // Access rights come from the viewer's own entry, not from the tapped one. The loop
            // stops at the first entry with mIsMe, and if no entry has it, the tap does nothing.
            for (UserBean bean :
                    mData) {
                if (bean.mIsMe) {
                    // The viewer can always open their own row, and a viewer whose userType is 10
                    // or 50 can open any row. Anyone else gets the dialog instead.
                    if (userBean.mIsMe || bean.userType == 10 || bean.userType == 50) {
                        T1UserDetailActivity.skip(ActivityManager.getInstance().currentActivity(), userBean);
                    } else {
                        DialogUtil.showDialogStyle1(mContext, true,
                                null,
                                mContext.getString(R.string.lib_smart_lock_t1_a_02_29),
                                "",
                                mContext.getString(R.string.lib_smart_lock_t1_a_02_30));
                    }
                    break;
                }
            }


        });

        // Each count drives two views: the container is selected only when the count is above
        // zero, and the text shows the number itself, so a count of 0 leaves the container
        // unselected and shows "0".
        int mNum = userBean.getUnlockModeCount("unlock_fingerprint");
        holder.ll_fingerprint.setSelected(mNum > 0);
        holder.tv_fingerprint.setText(String.valueOf(mNum));

        mNum = userBean.getUnlockModeCount("unlock_password");
        holder.ll_paw.setSelected(mNum > 0);
        holder.tv_paw.setText(String.valueOf(mNum));

        mNum = userBean.getUnlockModeCount("unlock_card");
        holder.ll_card.setSelected(mNum > 0);
        holder.tv_card.setText(String.valueOf(mNum));
    }

    /**
     * Only the reference is replaced; the caller must notify the adapter for rows to change.
     */
    public void setData(List<UserBean> list) {
        this.mData = list;
    }

    public List<UserBean> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches every row view once per inflated item. iv_ble is looked up here so the subclass can
     * hide it.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_account;
        ImageView iv_head;
        ImageView iv_ble;
        TextView tv_fingerprint;
        TextView tv_paw;
        TextView tv_card;
        View ll_fingerprint, ll_paw, ll_card;

        TextView tv_user_type, tv_user_type_1;

        public MyViewHolder(View itemView) {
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
