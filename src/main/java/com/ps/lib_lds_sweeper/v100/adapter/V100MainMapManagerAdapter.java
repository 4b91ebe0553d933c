/*
 * Lists maps in a dialog, giving the map in use its management entries and a mode switch for key
 * "144", while other maps are dimmed and become current when tapped. The switch state is read from
 * robot info merged in through setRobotInfo. Flipping it publishes the new value through the
 * presenter and starts a pending post on the main-thread handler, which ends when a later robot
 * update carries "144" or the publish fails. Entry taps start the matching activity from the
 * current activity and dismiss the dialog passed to the constructor.
 */
package com.ps.lib_lds_sweeper.v100.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.presenter.BaseLdsPresenter;
import com.ps.lib_lds_sweeper.v100.activity.V100AreaManagerActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100AutoAreaManagerActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100SettingRestrictedAreaActivity;
import com.ps.lib_lds_sweeper.v100.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.v100.ui.CleanType;
import com.ps.lib_lds_sweeper.v100.util.V100MapMsgUtil;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.other.SkinSwitchButton;

public class V100MainMapManagerAdapter extends RecyclerView.Adapter<V100MainMapManagerAdapter.MyViewHolder> {

    private List<MultiMapListBean> mData;

    /**
     * Accumulated robot state; each setRobotInfo merges into it, so keys missing from an update
     * keep their last value.
     */
    private Map<String, Object> mRobotInfo = new HashMap<>();
    private BaseLdsPresenter mPresenter;
    /**
     * Last switch value shown, used to rebind rows only when it actually changes.
     */
    private boolean mModelSwitch = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private DialogInterface mDialogInterface;

    public V100MainMapManagerAdapter(DialogInterface dialogInterface, List<MultiMapListBean> mData) {
        this.mData = mData;
        mDialogInterface = dialogInterface;
    }

    public void setRobotInfo(Map<String, Object> robotInfo) {
        // An update carrying "144" ends the pending post started when the switch was flipped.
        if (robotInfo.containsKey("144")) {
            if (mHandler != null) {
                CommRawReceive.endPost(mHandler);
            }
        }

        mRobotInfo.putAll(robotInfo);
        boolean switch1 = getModelSwitch();
        // Comparing with the cached value avoids a full rebind for updates that do not move the
        // switch.
        if (mModelSwitch != switch1) {
            mModelSwitch = switch1;
            notifyDataSetChanged();
        }
    }

    public void setPresenter(BaseLdsPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 读取机器信息中"144"开关状态
     */
    protected boolean getModelSwitch(){
        return getModelSwitch(mRobotInfo);
    }

    /**
     * 读取给定信息中"144"开关状态
     */
    protected boolean getModelSwitch(Map<String, Object> robotInfo) {
        // A null map or a missing key reads as off; a present value is expected to be a Boolean.
        if (robotInfo != null && robotInfo.containsKey("144")) {
            return (boolean) robotInfo.get("144");
        }
        return false;
    }

    /**
     * Replaces the list reference only; the caller must notify the adapter.
     */
    public void setData(List<MultiMapListBean> data) {
        mData = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_v100_main_map_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Navigation and toasts use the current foreground activity rather than the parent's
        // context.
        Context context = ActivityManager.getInstance().currentActivity();
        MultiMapListBean bean = mData.get(position);
        // Selected marks the row as not in use.
        holder.mLl_using.setSelected(!(bean.mIsUsed));
        if (bean.mIsUsed) {
            // Rows are recycled, so each branch sets or clears every listener it depends on.
            holder.mLl_using.setOnClickListener(null);

            holder.mLl_jinqu.setOnClickListener(view -> {
                // Restricted-area editing is refused with a toast while V100MapMsgUtil reports
                // cleaning.
                final boolean isCleaning = V100MapMsgUtil.getInstance(context).isCleaning();
                if (isCleaning) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
                } else {
                    V100SettingRestrictedAreaActivity.skip(context);
                    mDialogInterface.dismiss();
                }
            });

            holder.mLl_quyu.setOnClickListener(view -> {
                V100AreaManagerActivity.skip(context);
                mDialogInterface.dismiss();
            });

            holder.mLl_fenqu.setOnClickListener(view -> {
                V100AutoAreaManagerActivity.skip(context);
                mDialogInterface.dismiss();
            });

            holder.mTv_zairu.setText(R.string.lib_lds_sweeper_t4_a_01_43);

            setAlpha(holder.mRoot_view, 1.0f);

            // Detach the listener before setChecked so restoring the cached state does not publish
            // a command.
            holder.mModel_switch.setOnCheckedChangeListener(null);
            holder.mModel_switch.setChecked(mModelSwitch);
            holder.mModel_switch.setOnCheckedChangeListener((view, isChecked) -> {
                if (isChecked == view.isChecked()) return;

                if (ClickUtils.isFastClick()) return;

                //清扫中不可点击
                boolean isCleaning = V100Utils.isCleaning(mRobotInfo);
                if (isCleaning) {

                    // During cleaning, only point and current-point cleaning let the switch
                    // through; any other type shows a toast and stops.
                    final CleanType cleanType = V100Utils.getCleanType(mRobotInfo);
                    if (cleanType == CleanType.POINT || cleanType == CleanType.CURRPOINT) {

                    } else {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
                        return;
                    }
                }

                //发送模式开关指令
                Map<String, Object> params = new HashMap<>();
                params.put("144", isChecked);
                if (mPresenter != null) {
                    // Starts the pending post before publishing; onError ends it, while success
                    // leaves it open until setRobotInfo sees "144".
                    CommRawReceive.startPost(ActivityManager.getInstance().currentActivity(), mHandler);

                    mPresenter.publishDps(params, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            CommRawReceive.endPost(mHandler);
                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                }
            });

        } else {
            holder.mLl_jinqu.setOnClickListener(null);
            holder.mLl_quyu.setOnClickListener(null);
            holder.mLl_fenqu.setOnClickListener(null);

            holder.mTv_zairu.setText(R.string.lib_lds_sweeper_t4_a_01_48);

            // Unused maps are dimmed to 30 percent; the used branch restores full opacity on
            // recycled rows.
            setAlpha(holder.mRoot_view, 0.3f);

            //设置监听
            holder.mLl_using.setOnClickListener(view -> {
                if (ClickUtils.isFastClick()) return;
                // Builds {operate: setMap, extra: {type: server, mapId}} with the history bean's
                // id and publishes it under dp 21031.
                Map<String, Object> extra = new HashMap<>();
                extra.put("type", "server");
                extra.put("mapId", bean.mSweeperHistoryBean.getId());
                Map<String, Object> map1 = new HashMap<>();
                map1.put("operate", "setMap");
                map1.put("extra", extra);
                if (mPresenter != null) {
                    mPresenter.publishDps(21031, map1, true);
                }
            });
        }
        holder.mTv_name.setText(bean.mSweeperHistoryBean.getFileName());
    }

    /**
     * Walks the tree recursively and sets alpha only on leaf views; a leaf with a content
     * description keeps its opacity, and containers themselves are never changed.
     */
    private void setAlpha(ViewGroup viewGroup, float alpha) {
        if (viewGroup == null) return;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                setAlpha((ViewGroup) view, alpha);
            } else {
                if (TextUtils.isEmpty(view.getContentDescription())) {
                    view.setAlpha(alpha);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the row views, looked up once at creation and reused as rows are recycled.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        public View mLl_jinqu;
        public View mLl_fenqu;
        public View mLl_quyu;
        public View mLl_using;
        public ImageView mIv_map_icon;
        public ViewGroup mRoot_view;
        public ImageView mIv_zairu;
        public TextView mTv_zairu;
        public TextView mTv_name;
        public SkinSwitchButton mModel_switch;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            mLl_jinqu = itemView.findViewById(R.id.ll_jinqu);
            mLl_fenqu = itemView.findViewById(R.id.ll_fenqu);
            mLl_quyu = itemView.findViewById(R.id.ll_quyu);
            mLl_using = itemView.findViewById(R.id.ll_using);
            mIv_map_icon = itemView.findViewById(R.id.iv_map_icon);
            mRoot_view = itemView.findViewById(R.id.root_view);
            mIv_zairu = itemView.findViewById(R.id.iv_zairu);
            mTv_zairu = itemView.findViewById(R.id.tv_zairu);
            mTv_name = itemView.findViewById(R.id.tv_name);
            mModel_switch = itemView.findViewById(R.id.model_switch);

        }
    }
}
