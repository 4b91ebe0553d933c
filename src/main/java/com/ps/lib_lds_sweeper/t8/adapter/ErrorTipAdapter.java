/*
 * Shows a list of tip messages in a RecyclerView and styles each row by its bean's mTipLevel.
 * Level 0 shows the close icon, and levels 1 and 2 hide it; each level has its own icon,
 * background and text colour. Tapping the close icon hands that row's bean to the registered
 * OnItemListener, and the adapter never changes mData itself.
 */
package com.ps.lib_lds_sweeper.t8.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.t8.bean.ErrorTipBean;

import java.util.List;

public class ErrorTipAdapter extends RecyclerView.Adapter<ErrorTipAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied, so whoever edits the list must also notify the adapter. A
     * null list gives zero rows.
     */
    private List<ErrorTipBean> mData;
    public OnItemListener mOnItemListener;

    public ErrorTipAdapter(List<ErrorTipBean> data) {
        mData = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root passed to View.inflate is null, so the parent's layout params are not applied
        // to the item's root view.
        MyViewHolder myViewHolder = new MyViewHolder(View.inflate(parent.getContext(), R.layout.item_error_tip, null));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ErrorTipBean tipBean = mData.get(position);
        holder.mTv_error_tip.setText(tipBean.mTipString);
        // The listener field is read at tap time, not at bind time, so a listener set after
        // binding still gets taps.
        holder.mIv_close.setOnClickListener(view -> {
            if (mOnItemListener != null) {
                mOnItemListener.onDelete(tipBean);
            }
        });
        // Each known level sets all four properties because holders are recycled. Any other level,
        // such as 3, leaves all four exactly as the holder's previous bind set them.
        switch (tipBean.mTipLevel) {
            case 0:
                holder.mIv_close.setVisibility(View.VISIBLE);
                holder.mIv_icon.setImageResource(R.drawable.lib_lds_sweeper_00007);
                holder.mRl_bg.setBackgroundResource(R.drawable.shape_main_error_tip_bg);
                holder.mTv_error_tip.setTextColor(Color.parseColor("#EA0F30"));
                break;
            case 1:
                holder.mIv_close.setVisibility(View.GONE);
                holder.mIv_icon.setImageResource(R.drawable.lib_lds_sweeper_00142);
                holder.mRl_bg.setBackgroundResource(R.drawable.selector_main_tip_warning);
                holder.mTv_error_tip.setTextColor(Color.parseColor("#EF7C15"));
                break;
            case 2:
                holder.mIv_close.setVisibility(View.GONE);
                holder.mIv_icon.setImageResource(R.drawable.lib_lds_sweeper_00143);
                holder.mRl_bg.setBackgroundResource(R.drawable.selector_main_tip_tip);
                holder.mTv_error_tip.setTextColor(Color.parseColor("#37C4A6"));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemListener(OnItemListener itemListener) {
        mOnItemListener = itemListener;
    }

    /**
     * The callback gets the bean itself rather than a position, so the receiver can find and
     * remove it even if the list has shifted.
     */
    public interface OnItemListener {
        void onDelete(ErrorTipBean tipBean);
    }

    /**
     * The child views are looked up once per holder, which avoids a findViewById on every bind.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        View mRl_bg;
        ImageView mIv_close;
        ImageView mIv_icon;
        TextView mTv_error_tip;

        public MyViewHolder(View itemView) {
            super(itemView);
            mRl_bg = itemView.findViewById(R.id.rl_bg);
            mIv_close = itemView.findViewById(R.id.iv_close);
            mIv_icon = itemView.findViewById(R.id.iv_icon);
            mTv_error_tip = itemView.findViewById(R.id.tv_error_tip);
        }
    }

}
