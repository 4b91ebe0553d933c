/*
 * Shows a list of tips as rows, each with its text. The tip level picks the row's icon, background
 * and text color. Only level 0 rows show a close button, and pressing it hands that row's bean to
 * OnItemListener.onDelete. The listener is read when the button is clicked, so it can be set
 * before or after the rows are bound.
 */
package com.ps.lib_lds_sweeper.t6.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.t6.bean.ErrorTipBean;

import java.util.List;

public class ErrorTipAdapter extends RecyclerView.Adapter<ErrorTipAdapter.MyViewHolder> {
    /**
     * Keeps the caller's list reference, so rows change only when the caller edits that list and
     * notifies the adapter.
     */
    private List<ErrorTipBean> mData;
    public ErrorTipAdapter.OnItemListener mOnItemListener;

    public ErrorTipAdapter(List<ErrorTipBean> data) {
        mData = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null root, so the XML layout_ attributes on the item's root are not
        // applied here; RecyclerView's layout manager supplies default layout parameters instead.
        return new MyViewHolder(View.inflate(parent.getContext(), R.layout.item_error_tip, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ErrorTipBean itemBean = mData.get(position);

        // Every bind sets the text, click handler, close visibility, icon, background and color
        // again, because a recycled holder still carries the values of the row it showed before.
        holder.mTv_error_tip.setText(itemBean.mTipString);

        // The lambda captures this position's bean, so onDelete receives the bean that was bound
        // here and not an index that may have shifted since.
        holder.mIv_close.setOnClickListener(v -> {
            if (mOnItemListener != null) {
                mOnItemListener.onDelete(itemBean);
            }
        });
        // Only the three listed levels are handled. Any other level leaves the close button, icon,
        // background and color from the holder's last bind unchanged.
        switch (itemBean.mTipLevel) {
            case 2: {
                holder.mIv_close.setVisibility(View.GONE);
                holder.mIv_icon.setImageResource(R.drawable.lib_lds_sweeper_00143);

                holder.mRl_bg.setBackgroundResource(R.drawable.selector_main_tip_tip);
                holder.mTv_error_tip.setTextColor(Color.parseColor("#37C4A6"));
                break;
            }
            case 1: {
                holder.mIv_close.setVisibility(View.GONE);
                holder.mIv_icon.setImageResource(R.drawable.lib_lds_sweeper_00142);
                holder.mRl_bg.setBackgroundResource(R.drawable.selector_main_tip_warning);
                holder.mTv_error_tip.setTextColor(Color.parseColor("#EF7C15"));
                break;
            }
            case 0: {
                holder.mIv_close.setVisibility(View.VISIBLE);
                holder.mIv_icon.setImageResource(R.drawable.lib_lds_sweeper_00007);
                holder.mRl_bg.setBackgroundResource(R.drawable.shape_main_error_tip_bg);
                holder.mTv_error_tip.setTextColor(Color.parseColor("#EA0F30"));
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and mData.get is never reached.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemListener(ErrorTipAdapter.OnItemListener onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View mRl_bg;
        ImageView mIv_close;
        ImageView mIv_icon;
        TextView mTv_error_tip;

        public MyViewHolder(View itemView) {
            super(itemView);
            mRl_bg = itemView.findViewById(R.id.rl_bg);
            mIv_close = (ImageView) itemView.findViewById(R.id.iv_close);
            mIv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mTv_error_tip = (TextView) itemView.findViewById(R.id.tv_error_tip);
        }
    }

    /**
     * Callback for removing a tip. The adapter does not remove the item itself; the receiver must
     * update mData and notify.
     */
    public interface OnItemListener {
        void onDelete(ErrorTipBean data);
    }
}
