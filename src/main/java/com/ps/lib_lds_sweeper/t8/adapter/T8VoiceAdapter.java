/*
 * Lists voice packages and marks rows by package id: the row matching mSelector as selected, and
 * the row matching mDownload as downloading. A downloading row shows a spinning loading icon
 * driven by one shared rotation animation. A selected row shows a check icon, and other rows show
 * no icon. Tapping a row passes its bean to the OnItemClickListener.
 */
package com.ps.lib_lds_sweeper.t8.adapter;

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
import com.ps.lib_lds_sweeper.t8.bean.VoicePackageBean;

import java.util.List;

public class T8VoiceAdapter extends RecyclerView.Adapter<T8VoiceAdapter.MyViewHolder> {
    private List<VoicePackageBean> mData;
    /**
     * A value of -1 means none. Both fields hold package ids rather than list positions, even
     * though the setters name the parameter index.
     */
    private int mSelector = -1;
    private int mDownload = -1;
    private OnItemClickListener mOnItemClickListener;
    private final Animation mAnim;

    public T8VoiceAdapter(List<VoicePackageBean> data) {
        mData = data;
        // One rotation is shared by all rows. It makes a full turn about the icon's centre every
        // 500 ms and repeats until cancelled.
        mAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnim.setFillAfter(false);
        mAnim.setDuration(500);
        mAnim.setInterpolator(new LinearInterpolator());
        mAnim.setRepeatCount(Animation.INFINITE);
        mAnim.setRepeatMode(Animation.RESTART);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(View.inflate(parent.getContext(), R.layout.item_lds_t8_voice_settings, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        VoicePackageBean bean = mData.get(position);
        holder.sel_0.setSelected(bean.getPackageId() == mSelector);
        // Downloading takes precedence over selected when both ids match the same package.
        if (mDownload != -1 && bean.getPackageId() == mDownload) {
            holder.iv_0.setImageResource(R.drawable.svg_set_voice_loading);
            holder.iv_0.startAnimation(mAnim);
            holder.iv_0.setVisibility(View.VISIBLE);
        } else if (bean.getPackageId() == mSelector) {
            // Stops any spin left on a recycled icon before the check mark is shown.
            Animation animation = holder.iv_0.getAnimation();
            if (animation != null) animation.cancel();
            holder.iv_0.setImageResource(R.drawable.selector_a900_choose);
            holder.iv_0.setVisibility(View.VISIBLE);
        } else {
            holder.iv_0.setVisibility(View.GONE);
        }
        holder.voice_update_tip.setVisibility(bean.isUpdate() ? View.VISIBLE : View.GONE);
        holder.tv_0.setText(bean.getName());
        holder.sel_0.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) return;
            if (mOnItemClickListener == null) return;
            mOnItemClickListener.onItemClick(bean);
        });
    }

    public void setData(List<VoicePackageBean> data) {
        mData = data;
    }

    /**
     * Only stores the id, so a notify call is needed afterwards for bound rows to redraw.
     */
    public void setSelector(int index) {
        mSelector = index;
    }

    /**
     * Only stores the id. Passing -1 clears the downloading state on the next bind.
     */
    public void setDownload(int index) {
        mDownload = index;
    }

    public int getDownload() {
        return mDownload;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(VoicePackageBean bean);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View sel_0;
        ImageView iv_0;
        View voice_update_tip;
        TextView tv_0;

        public MyViewHolder(View itemView) {
            super(itemView);
            sel_0 = itemView.findViewById(R.id.sel_0);
            tv_0 = itemView.findViewById(R.id.tv_0);
            iv_0 = itemView.findViewById(R.id.iv_0);
            voice_update_tip = itemView.findViewById(R.id.voice_update_tip);
        }
    }
}
