/*
 * Lists voice packages in a RecyclerView, marks the one whose package id equals the stored
 * selector, and forwards taps on the other rows to a listener. setData and setSelector only
 * replace fields, so the caller must notify the adapter before rows rebind. The selected state
 * comes from comparing ids during onBindViewHolder. A click is passed on only when its row is not
 * already the selected one.
 */
package com.ps.lib.hand.cleaner.f20.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.bean.VoicePackageBean;

import java.util.List;

public class F20VoiceAdapter extends RecyclerView.Adapter<F20VoiceAdapter.MyViewHolder> {

    private List<VoicePackageBean> mData;
    /**
     * Holds a package id, not a list position, even though setSelector names its parameter index.
     * It starts at 0, so a package with id 0 shows as selected until the selector is set to
     * something else.
     */
    private int mSelector;

    /**
     * Stored and returned by getDownload only; binding never reads it.
     */
    private String mDownload;

    private OnItemClickListener mOnItemClickListener;

    public F20VoiceAdapter(List<VoicePackageBean> mDatas) {
        this.mData = mDatas;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(View.inflate(parent.getContext(), R.layout.item_f20_voice_settings, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        VoicePackageBean data = mData.get(position);

        // The selected flag set on selectView is what the click handler later checks, so taps on
        // the current package are ignored.
        holder.selectView.setSelected(data.getPackageId() == mSelector);
        if (data.getPackageId() == mSelector) {
            // Any animation attached to the reused check icon is cancelled before the static check
            // drawable is shown, so a recycled holder does not keep animating.
            Animation animation = holder.checkIcon.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            holder.checkIcon.setImageResource(R.drawable.lib_hand_cleaner_00045);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.nameText.setText(data.getPackageName());

        // The listener captures the bound bean, and a new listener is set on every bind, so a
        // recycled view reports the package it currently shows.
        holder.selectView.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!view.isSelected() && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(data);
            }
        });
    }

    public void setData(List<VoicePackageBean> data) {
        mData = data;
    }

    public void setSelector(int index) {
        mSelector = index;
    }

    public void setDownload(String download) {
        mDownload = download;
    }

    public String getDownload() {
        return this.mDownload;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View selectView;
        TextView nameText;
        ImageView checkIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            selectView =
                    itemView.findViewById(R.id.sel_0);
            nameText =
                    itemView.findViewById(R.id.tv_0);
            checkIcon =
                    itemView.findViewById(R.id.iv_0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(VoicePackageBean data);
    }

}
