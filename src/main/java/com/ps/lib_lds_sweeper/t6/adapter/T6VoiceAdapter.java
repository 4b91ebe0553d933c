/*
 * Lists voice packages and marks which package is selected and which one is downloading. Both are
 * tracked by package id in mSelector and mDownload, and onBindViewHolder compares every row's id
 * against them, letting the downloading mark win when both match. Row taps go to the
 * OnItemClickListener, and the caller reports the new state back through setSelector and
 * setDownload.
 */
package com.ps.lib_lds_sweeper.t6.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.t6.bean.VoicePackageBean;

import java.util.List;

public class T6VoiceAdapter extends RecyclerView.Adapter<T6VoiceAdapter.MyViewHolder> {
    private List<VoicePackageBean> mData;
    /**
     * Compared with getPackageId(), so it holds a package id rather than a row index; starts at
     * -1.
     */
    private int mSelector = -1;

    /**
     * Holds the id of the downloading package; -1 means no row shows the loading icon.
     */
    private int mDownload = -1;

    /**
     * One animation shared by all rows: a full turn about the view's center every 500 ms,
     * repeating forever at constant speed.
     */
    private final Animation mAnim;

    public interface OnItemClickListener {
        void onItemClick(VoicePackageBean VoicePackageBean);
    }

    private OnItemClickListener mOnItemClickListener;

    public T6VoiceAdapter(List<VoicePackageBean> data) {
        mData = data;
        mAnim = new RotateAnimation(0, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mAnim.setFillAfter(false);
        mAnim.setDuration(500);
        mAnim.setInterpolator(new LinearInterpolator());//不停顿
        mAnim.setRepeatCount(Animation.INFINITE);
        mAnim.setRepeatMode(Animation.RESTART);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(View.inflate(parent.getContext(), R.layout.item_lds_t6_voice_settings, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        VoicePackageBean info = mData.get(position);
        holder.sel_0.setSelected(info.getPackageId() == mSelector);
        // Download state takes priority, so that row shows the spinning loading icon even if it is
        // also selected.
        if (mDownload != -1 && info.getPackageId() == mDownload) {
            holder.iv_0.setImageResource(R.drawable.svg_set_voice_loading);
            holder.iv_0.startAnimation(mAnim);
            holder.iv_0.setVisibility(View.VISIBLE);
        } else if (info.getPackageId() == mSelector) {
            // The row may have been spinning on an earlier bind, so its animation is cancelled
            // before the check icon is shown.
            Animation animation = holder.iv_0.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            holder.iv_0.setImageResource(R.drawable.selector_a900_choose);
            holder.iv_0.setVisibility(View.VISIBLE);
        } else {
            holder.iv_0.setVisibility(View.GONE);
        }
        // The update marker depends only on the package's own flag, not on selection or download
        // state.
        holder.voice_update_tip.setVisibility(info.isUpdate() ? View.VISIBLE : View.GONE);
        holder.tv_0.setText(info.getName());
        holder.sel_0.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) return;
            if (mOnItemClickListener == null) return;
            mOnItemClickListener.onItemClick(info);
        });
    }

    /**
     * Only stores the list; the caller must notify the adapter to redraw.
     */
    public void setData(List<VoicePackageBean> data) {
        mData = data;
    }

    /**
     * Takes a package id despite the parameter name, and like setDownload does not refresh rows by
     * itself.
     */
    public void setSelector(int position) {
        mSelector = position;
    }

    public void setDownload(int position) {
        mDownload = position;
    }

    public int getDownload() {
        return mDownload;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_0;
        ImageView iv_0;
        View sel_0;
        View voice_update_tip;

        public MyViewHolder(View itemView) {
            super(itemView);
            sel_0 = itemView.findViewById(R.id.sel_0);
            tv_0 = itemView.findViewById(R.id.tv_0);
            iv_0 = itemView.findViewById(R.id.iv_0);
            voice_update_tip = itemView.findViewById(R.id.voice_update_tip);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
