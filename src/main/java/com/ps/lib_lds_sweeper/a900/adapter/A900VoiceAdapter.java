/*
 * Lists voice packages, marking the one whose id equals the selected id, spinning the icon of the
 * one whose id equals the downloading id, and showing a tip on packages that need an update. Both
 * ids and the data list are plain fields set from outside and read only while binding, so callers
 * must refresh the adapter after setting them. A tap on a row reaches the listener unless the row
 * is already selected and needs no update.
 */
package com.ps.lib_lds_sweeper.a900.adapter;

import android.text.TextUtils;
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
import com.ps.lib_lds_sweeper.a900.bean.VoicePackageBean;

import java.util.List;

public class A900VoiceAdapter extends RecyclerView.Adapter<A900VoiceAdapter.MyViewHolder> {

    /**
     * Compared with TextUtils.equals, so a null id here matches a package whose id is also null.
     */
    private String mSelector;

    private List<VoicePackageBean> mData;

    private String mDownload;

    private final Animation mAnim;
    private OnItemClickListener mOnItemClickListener;

    public A900VoiceAdapter(List<VoicePackageBean> data) {
        mData = data;
        // One endless spin shared by every row, a full turn about the icon's centre every 500 ms
        // at constant speed; only the row matching mDownload starts it.
        mAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnim.setFillAfter(false);
        mAnim.setDuration(500);
        mAnim.setInterpolator(new LinearInterpolator());
        mAnim.setRepeatCount(Animation.INFINITE);//动画播放次数 -1代表一直播放
        mAnim.setRepeatMode(Animation.RESTART);//重复模式
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.item_a900_voice_settings, null);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        VoicePackageBean voice = mData.get(position);
        holder.sel_0.setSelected(TextUtils.equals(voice.getPackageId(), mSelector));
        // Rows are recycled, so a spin left by a previous binding is detached from this view and the static icon
        // restored.
        if (!TextUtils.equals(voice.getPackageId(), mDownload)) {
            Animation anim = holder.iv_0.getAnimation();
            if (anim != null) {
                holder.iv_0.setAnimation(null);
            }
            holder.iv_0.setImageResource(R.drawable.selector_a900_choose);
        } else {
            holder.iv_0.setImageResource(R.drawable.svg_set_voice_loading);
            holder.iv_0.startAnimation(mAnim);
        }

        holder.voice_update_tip.setVisibility(voice.isUpdate() ? View.VISIBLE : View.GONE);

        holder.tv_0.setText(voice.getPackageName());
        holder.sel_0.setOnClickListener(v -> {
            // Rapid repeated taps are dropped before the selection check.
            if (ClickUtils.isFastClick()) return;
            if (!v.isSelected() || voice.isUpdate()) {   //当前选项不是被选中的|当前选项是需升级的  选项可点击
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(voice);
                }
            }
        });
    }

    /**
     * Replaces the list reference only; rows change once the caller notifies the adapter.
     */
    public void setData(List<VoicePackageBean> data) {
        mData = data;
    }

    public void setSelector(String packageId) {
        mSelector = packageId;
    }

    /**
     * A single id is stored, so at most the packages carrying that id spin; passing null leaves
     * rows with non-null ids static on their next bind.
     */
    public void setDownload(String packageId) {
        mDownload = packageId;
    }

    public String getDownload() {
        return mDownload;
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty view instead of failing.
        return mData == null ? 0 : mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(VoicePackageBean voice);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View sel_0, voice_update_tip;
        TextView tv_0;
        ImageView iv_0;

        public MyViewHolder(View inflate) {
            super(inflate);
            sel_0 = inflate.findViewById(R.id.sel_0);
            tv_0 = inflate.findViewById(R.id.tv_0);
            iv_0 = inflate.findViewById(R.id.iv_0);
            voice_update_tip = inflate.findViewById(R.id.voice_update_tip);
        }
    }
}
