/*
 * Lists VoicePackageBean entries and marks them by two package ids held in the adapter: mSelector
 * for the chosen package and mDownload for the one being fetched. The downloading row shows a
 * spinning loading icon, the selected row a choose icon, and the rest no icon. A row whose bean
 * reports isUpdate also shows an update tip. Taps on a row's sel_0 area are passed to
 * OnItemClickListener with that bean.
 */
package com.ps.lib_lds_sweeper.t7.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.t7.bean.VoicePackageBean;

import java.util.List;

public class T7VoiceAdapter extends RecyclerView.Adapter<T7VoiceAdapter.MyViewHolder> {

    private List<VoicePackageBean> mData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The value -1 means none. Both ids are compared with getPackageId on each bind.
     */
    private int mSelector = -1;
    private int mDownload = -1;
    /**
     * One animation instance is shared by every row. It turns the view a full circle about its
     * centre every 500 ms, at constant speed, and repeats without end.
     */
    private final Animation mAnim;

    public T7VoiceAdapter(List<VoicePackageBean> list) {
        mData = list;
        mAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnim.setFillAfter(false);//是否历史到reset值
        mAnim.setDuration(500);
        mAnim.setInterpolator(new LinearInterpolator());//设置匀速旋转
        mAnim.setRepeatCount(Animation.INFINITE);
        mAnim.setRepeatMode(Animation.RESTART);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_lds_t7_voice_settings, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        VoicePackageBean voicePackageBean = mData.get(position);
        holder.sel_0.setSelected(voicePackageBean.getPackageId() == mSelector);
        // The download check comes first, so a package that is both selected and downloading shows
        // the loading icon. The -1 guard means no row counts as downloading while none is set.
        if (mDownload != -1 && voicePackageBean.getPackageId() == mDownload) {// 正在更新
            holder.iv_0.setImageResource(R.drawable.svg_set_voice_loading);
            holder.iv_0.startAnimation(mAnim);
            holder.iv_0.setVisibility(View.VISIBLE);
        } else if (voicePackageBean.getPackageId() == mSelector) {
            // A recycled holder may still carry the spinning animation from a downloading row, so
            // it is cancelled before the choose icon is shown.
            Animation animation = holder.iv_0.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            holder.iv_0.setImageResource(R.drawable.selector_a900_choose);
            holder.iv_0.setVisibility(View.VISIBLE);
        } else {
            holder.iv_0.setVisibility(View.GONE);
        }

        holder.voice_update_tip.setVisibility(voicePackageBean.isUpdate() ? View.VISIBLE : View.GONE);
        holder.tv_0.setText(voicePackageBean.getName());
        holder.sel_0.setOnClickListener(v -> {
            if (ClickUtils.isFastClick())
                return;
            if (mOnItemClickListener == null) return;
            mOnItemClickListener.onItemClick(voicePackageBean);
        });
    }

    public void setData(List<VoicePackageBean> data) {
        this.mData = data;
    }

    /**
     * Only stores the id; rows change on their next bind.
     */
    public void setSelector(int selector) {
        mSelector = selector;
    }

    /**
     * Stores the downloading package id; pass -1 to clear it. Rows change on their next bind.
     */
    public void setDownload(int download) {
        mDownload = download;
    }

    public int getDownload() {
        return mDownload;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(VoicePackageBean voicePackageBean);
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
        View sel_0, voice_update_tip;
        TextView tv_0;
        ImageView iv_0;

        public MyViewHolder(View itemView) {
            super(itemView);
            sel_0 = itemView.findViewById(R.id.sel_0);
            tv_0 = itemView.findViewById(R.id.tv_0);
            iv_0 = itemView.findViewById(R.id.iv_0);
            voice_update_tip = itemView.findViewById(R.id.voice_update_tip);
        }
    }
}
