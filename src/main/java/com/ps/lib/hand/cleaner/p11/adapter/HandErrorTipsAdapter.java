/*
 * Shows each string of the list as a row with a close button. Every row's close button calls the
 * same ClickListener with no position, so the owner closes the tips as a whole rather than one by
 * one.
 */
package com.ps.lib.hand.cleaner.p11.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.lib.hand.cleaner.R;

import java.util.List;

/**
 * The device's current fault tips; the close button folds the list away.
 */
public class HandErrorTipsAdapter extends RecyclerView.Adapter<HandErrorTipsAdapter.MyViewHolder> {
    private final Context mContext;
    private final List<String> mList;
    /**
     * Optional and read at tap time, so it can be set before or after the rows are bound.
     */
    private ClickListener mClickListener;

    public HandErrorTipsAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the row's root element are not
        // applied.
        return new MyViewHolder(View.inflate(mContext, R.layout.item_hand_error_tip, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.mTip.setText(mList.get(position));
        // With no listener set, taps on close do nothing.
        holder.mClose.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface ClickListener {
        void onClick();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView mTip;
        final View mClose;

        MyViewHolder(View itemView) {
            super(itemView);
            mTip = itemView.findViewById(R.id.hand_error_tip);
            mClose = itemView.findViewById(R.id.hand_error_close);
        }
    }
}
