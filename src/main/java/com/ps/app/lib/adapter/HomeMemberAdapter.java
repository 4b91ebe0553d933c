/*
 * Lists the members of a home, each row with a circular avatar, a trimmed nickname, an account and
 * a status label. The label's text and visibility are set from the member status on every bind,
 * because holders are recycled and would otherwise keep the previous row's label.
 */
package com.ps.app.lib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.lib.R;
import com.ps.app.lib.utils.GlideUtils;
import com.calverex.smart.home.sdk.bean.MemberBean;

import java.util.List;

public class HomeMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<MemberBean> mList;

    public HomeMemberAdapter(Context context, List<MemberBean> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_admin_member, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MemberBean bean = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        GlideUtils.setCircleImage(mContext, bean.getHeadPic(), viewHolder.image);
        // Trims only non-empty names; a null or empty one goes to setText unchanged.
        String name = bean.getNickName();
        if (!TextUtils.isEmpty(name)) {
            name = name.trim();
        }
        viewHolder.item_name.setText(name);
        viewHolder.item_account.setText(bean.getAccount());
        // Status 1 shows the app_c_00_13 text, status 2 hides the label, and statuses 3 and 4
        // share the app_e_00_51 text. Any other value changes nothing, so the label keeps whatever
        // a recycled view last showed.
        switch (bean.getMemberStatus()) {
            case 1: {
                viewHolder.item_need_add.setText(mContext.getString(R.string.app_c_00_13));
                viewHolder.item_need_add.setVisibility(View.VISIBLE);
                break;
            }
            case 2:
                viewHolder.item_need_add.setText("");
                viewHolder.item_need_add.setVisibility(View.GONE);
                break;
            case 3:
            case 4:
                viewHolder.item_need_add.setText(mContext.getString(R.string.app_e_00_51));
                viewHolder.item_need_add.setVisibility(View.VISIBLE);
                break;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView item_name;
        TextView item_account;
        TextView item_need_add;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            item_name = itemView.findViewById(R.id.item_name);
            item_account = itemView.findViewById(R.id.item_account);
            item_need_add = itemView.findViewById(R.id.item_need_add);
        }
    }

}
