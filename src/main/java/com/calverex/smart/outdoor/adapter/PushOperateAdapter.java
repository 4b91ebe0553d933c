/*
 * Renders a RecyclerView list of UserThirdPartInfoBean rows, each with a title, an icon, an
 * animated checkbox and an optional second line of text. Callers load rows through updateData,
 * which refills the adapter's own list and rebinds every row, and getDataBean hands back that same
 * live list. When a row is bound, its second line is shown only for a checked bean that has a
 * subtitle or an unable tip, and the tip wins over the subtitle. A tap anywhere on a row goes to
 * the listener set by setItemClickListener, along with the bean and the position it was bound at.
 */
package com.calverex.smart.outdoor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.outdoor.R;
import com.calverex.smart.outdoor.bean.UserThirdPartInfoBean;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.List;

public class PushOperateAdapter extends RecyclerView.Adapter<PushOperateAdapter.PushOperateViewHolder> {


    /**
     * The list belongs to the adapter and is refilled in place, never replaced, so a reference got
     * from getDataBean keeps seeing later updates.
     */
    private List<UserThirdPartInfoBean> beans = new ArrayList();

    private Context mContext;

    /**
     * This may be null, and row taps are ignored until it is set.
     */
    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PushOperateAdapter(Context context) {
        mContext = context;
    }

    public interface OnItemClickListener{
        void onClick(UserThirdPartInfoBean bean, int position);
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * do not reach the rows. A null argument makes ArrayList.addAll throw.
     */
    public void updateData(List<UserThirdPartInfoBean> packageUserBeans) {
        if (beans != null) {
            beans.clear();
            beans.addAll(packageUserBeans);
            // This is a full refresh, so every visible row is bound again.
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's internal list itself. Changes made through it only show after a notify
     * call.
     */
    public List<UserThirdPartInfoBean> getDataBean() {
        return beans;
    }

    @Override
    public PushOperateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, and attachToRoot is false
        // because RecyclerView attaches the view itself.
        return new PushOperateViewHolder(LayoutInflater.from(mContext).inflate(R.layout.scene_operate_push_list_item
                , parent, false));
    }

    @Override
    public void onBindViewHolder(PushOperateViewHolder holder, int position) {
        final UserThirdPartInfoBean operateBean = beans.get(position);
        holder.tvTitle.setText(operateBean.getTitle());
        holder.imageView.setImageResource(operateBean.getPushIcon());
        // Holders are reused, so each bind must set the checkbox state and the subtitle visibility
        // explicitly, or a recycled row would keep the old state.
        holder.checkbox.setChecked(operateBean.isChecked());
        boolean showSubtitle = !TextUtils.isEmpty(operateBean.getSubtitle());
        boolean showUnableTip = !TextUtils.isEmpty(operateBean.getUnableTip());
        String desc;
        int color;
        // For a checked row with both a subtitle and an unable tip, the tip is shown in theme
        // color m2. With only a subtitle, the subtitle is shown in b6_n3. An unchecked row hides
        // the line whatever the text.
        if (operateBean.isChecked() && (showSubtitle || showUnableTip)) {
            holder.tvSubtitle.setVisibility(View.VISIBLE);
            desc = showUnableTip ? operateBean.getUnableTip() : operateBean.getSubtitle();
            holder.tvSubtitle.setText(desc);
            color = showUnableTip ? mContext.getResources().getColor(R.color.thing_theme_color_m2) :
                    mContext.getResources().getColor(R.color.thing_theme_color_b6_n3);
            holder.tvSubtitle.setTextColor(color);
        } else {
            holder.tvSubtitle.setVisibility(View.GONE);
        }
        // A new listener is made on each bind, and it captures the bean and position of that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onClick(operateBean,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    /**
     * Looks up the row's child views once, when the row is inflated.
     */
    static class PushOperateViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvSubtitle;

        private CheckBoxWithAnim checkbox;

        private ImageView imageView;

        public PushOperateViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_call_to);
            checkbox = itemView.findViewById(R.id.cbwa_checkbox);
            // The checkbox does not take taps, so the row's own click listener gets them, and the
            // checkmark changes only when a bean is rebound.
            checkbox.setClickable(false);
            imageView  = itemView.findViewById(R.id.iv_icon);
        }
    }

}
