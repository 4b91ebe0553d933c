/*
 * RecyclerView adapter that binds each ErrorBean's banner title, tip and icon to a row, and
 * reports the bean's error code through AdapterCallback when a row is tapped. The list is held by
 * reference and can be swapped with setData.
 */
package com.ps.lib.hand.cleaner.f20.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.bean.ErrorBean;

import java.util.List;

/**
 * The list of the device's current faults; tapping one asks for its help page by fault code.
 */
public class MainErrorTipAdapter extends RecyclerView.Adapter<MainErrorTipAdapter.MyViewHolder> {
    private List<ErrorBean> mList;
    private AdapterCallback mAdapterCallback;

    public MainErrorTipAdapter(List<ErrorBean> list) {
        mList = list;
    }

    public void setData(List<ErrorBean> list) {
        // Only swaps the reference; the caller must call notifyDataSetChanged for the rows to
        // change.
        mList = list;
    }

    public void setAdapterCallback(AdapterCallback adapterCallback) {
        mAdapterCallback = adapterCallback;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(View.inflate(parent.getContext(), R.layout.item_f20_main_error_tip, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ErrorBean bean = mList.get(position);
        holder.mTv_error_title.setText(bean.getBannerBean().getErrorTitle());
        holder.mTv_error_tip.setText(bean.getBannerBean().getErrorTip());
        holder.mIv_error.setImageResource(bean.getBannerBean().getIconId());
        // The listener captures this row's bean, so a tap reports the code of the bean most
        // recently bound to that holder; with no callback set, the tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mAdapterCallback != null) {
                mAdapterCallback.onClick(bean.getErrorCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return mList == null ? 0 : mList.size();
    }

    public interface AdapterCallback {
        /**
         * Receives the error code of the tapped fault.
         */
        void onClick(int code);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView mTv_error_title;
        final TextView mTv_error_tip;
        final ImageView mIv_error;

        MyViewHolder(View itemView) {
            super(itemView);
            mTv_error_title = itemView.findViewById(R.id.tv_error_title);
            mTv_error_tip = itemView.findViewById(R.id.tv_error_tip);
            mIv_error = itemView.findViewById(R.id.iv_error);
        }
    }
}
