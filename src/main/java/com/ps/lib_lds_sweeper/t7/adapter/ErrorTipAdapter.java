/*
 * Binds a list of ErrorTipBean tips to RecyclerView rows and styles each row by the bean's
 * mTipLevel. Taps on a row's close icon go to the OnItemListener, which receives the row's bean.
 * Level 0 shows the close icon. Levels 1 and 2 hide it.
 */
package com.ps.lib_lds_sweeper.t7.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.t7.bean.ErrorTipBean;

import java.util.List;

public class ErrorTipAdapter extends RecyclerView.Adapter<ErrorTipAdapter.MyViewHolder> {

    /**
     * Held by reference, so the caller's list is the adapter's data and changes to it need an
     * explicit notify call.
     */
    private List<ErrorTipBean> mData;

    public ErrorTipAdapter(List<ErrorTipBean> data) {
        this.mData = data;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the item root gets no layout params from the
        // RecyclerView at this point.
        return new MyViewHolder(View.inflate(parent.getContext(), R.layout.item_error_tip, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ErrorTipBean bean = mData.get(position);
        holder.mTv_error_tip.setText(bean.mTipString);
        // The lambda captures this bind's bean. It reads mOnItemListener at tap time, so a
        // listener set after binding still receives the tap.
        holder.mIv_close.setOnClickListener(v -> {
            if (mOnItemListener != null) {
                mOnItemListener.onDelete(bean);
            }
        });
        // There is no default branch, so a level other than 0, 1 or 2 leaves the icon, background,
        // colour and close visibility that the recycled holder last had.
        switch (bean.mTipLevel) {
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
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Public and also settable through setOnItemListener. While it is null, close taps do nothing.
     */
    public OnItemListener mOnItemListener;

    public void setOnItemListener(OnItemListener listener) {
        this.mOnItemListener = listener;
    }

    public interface OnItemListener{
        void onDelete(ErrorTipBean bean);
    }


    /**
     * Caches the views of item_error_tip once per holder so binding does no lookups.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mIv_close;
        ImageView mIv_icon;
        TextView mTv_error_tip;
        View mRl_bg;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mRl_bg = itemView.findViewById(R.id.rl_bg);
            mIv_close = (ImageView) itemView.findViewById(R.id.iv_close);
            mIv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mTv_error_tip = (TextView) itemView.findViewById(R.id.tv_error_tip);
        }
    }

}
