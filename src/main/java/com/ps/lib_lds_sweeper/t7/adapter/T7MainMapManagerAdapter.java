/*
 * Lists the robot's maps inside a dialog. The map in use offers the restricted-area and
 * auto-partition screens plus a switch bound to key "39". Every other map offers a load button
 * that publishes a use-map command. Robot reports arrive through setRobotInfo and are merged into
 * mRobotInfo, which drives the cleaning checks and the switch state. A switch toggle calls
 * CommRawReceive.startPost on mHandler. endPost is called on a publish error, when a report
 * containing "39" arrives, or through onUseMapSuccess and onUseMapFail. Opening either screen
 * dismisses the dialog.
 */
package com.ps.lib_lds_sweeper.t7.adapter;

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
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.bean.CleanType;
import com.ps.lib_lds_sweeper.base.utils.TuyaSdkUtil;
import com.ps.lib_lds_sweeper.t7.activity.T7AutoAreaManagerActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7SettingRestrictedAreaActivity;
import com.ps.lib_lds_sweeper.t7.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.t7.bean.UseMapBean;
import com.ps.lib_lds_sweeper.t7.presenter.T7BasePresenter;
import com.ps.lib_lds_sweeper.t7.util.T7Util;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.other.SkinSwitchButton;

public class T7MainMapManagerAdapter extends RecyclerView.Adapter<T7MainMapManagerAdapter.MyViewHolder> {
    private List<MultiMapListBean> mData;
    private DialogInterface mDialogInterface;
    private T7BasePresenter mPresenter;
    /**
     * Accumulates every key ever reported. Keys are never removed, so a later report only
     * overwrites earlier values.
     */
    private Map<String, Object> mRobotInfo = new HashMap<>();

    public void setRobotInfo(Map<String, Object> robotInfo) {
        // A report carrying "39" is taken as the reply to a switch toggle, so any pending post
        // started by the switch is ended.
        if (robotInfo.containsKey("39")) {
            if (mHandler != null) {
                CommRawReceive.endPost(mHandler);
            }
        }
        this.mRobotInfo.putAll(robotInfo);
        // The list is rebound only when the switch value actually changes, not on every report.
        boolean modelSwitch = getModelSwitch();
        if (mModelSwitch != modelSwitch) {
            mModelSwitch = modelSwitch;
            notifyDataSetChanged();
        }
    }

    public T7MainMapManagerAdapter(DialogInterface dialog, List<MultiMapListBean> data) {
        this.mData = data;
        this.mDialogInterface = dialog;
    }

    /**
     * This and onUseMapFail end the pending post the same way, so success and failure leave
     * identical UI state here.
     */
    public void onUseMapSuccess() {
        CommRawReceive.endPost(mHandler);
    }

    public void onUseMapFail() {
        CommRawReceive.endPost(mHandler);
    }

    public void setPresenter(T7BasePresenter presenter) {
        this.mPresenter = presenter;
    }

    protected boolean getModelSwitch() {
        return getModelSwitch(mRobotInfo);
    }

    protected boolean getModelSwitch(Map<String, Object> map) {
        if (map != null && map.containsKey("39")) {
            // The value is unboxed, so it must be a non-null Boolean. Any other type throws
            // ClassCastException, and a null value throws NullPointerException.
            boolean model = (Boolean) map.get("39");
            return model;
        }
        return false;
    }

    /**
     * This does not notify the adapter. The caller must call a notify method after replacing the
     * list.
     */
    public void setData(List<MultiMapListBean> data) {
        mData = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lds_t7_main_map_manager, parent, false));
    }

    private boolean mModelSwitch = false;
    /**
     * Bound to the main looper and shared by every startPost and endPost call, so one pending post
     * covers the whole adapter.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Uses the foreground activity rather than the parent's context, so navigation starts from
        // whichever activity is on top at bind time.
        Context context = ActivityManager.getInstance().currentActivity();
        MultiMapListBean bean = mData.get(position);
        // Selected means the map is not in use, which styles the load area as actionable.
        holder.mLl_using.setSelected(!bean.mIsUsed);
        if (bean.mIsUsed) {
            holder.mLl_using.setOnClickListener(null);
            // Restricted-area editing is blocked while the robot is cleaning; a toast is shown
            // instead and the dialog stays open.
            holder.mLl_jinqu.setOnClickListener(v -> {
                if (T7Util.isCleaning(mRobotInfo)) {

                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_80);
                } else {
                    T7SettingRestrictedAreaActivity.skip(context);
                    mDialogInterface.dismiss();
                }
            });
            holder.mLl_fenqu.setOnClickListener(v -> {
                T7AutoAreaManagerActivity.skip(context);
                mDialogInterface.dismiss();
            });
            holder.mTv_zairu.setText(R.string.lib_lds_sweeper_t7_a_01_43);
            setAlpha(holder.mRoot_view, 1.0f);

            // The listener is removed before setChecked so that restoring a recycled row's state
            // does not fire a publish.
            holder.mModel_switch.setOnCheckedChangeListener(null);
            holder.mModel_switch.setChecked(mModelSwitch);
            holder.mModel_switch.setOnCheckedChangeListener((view, isChecked) -> {
                if (isChecked == view.isChecked()) return;
                if (ClickUtils.isFastClick()) return;
                // During cleaning, the switch may change only for POINT, CURRPOINT or AREA
                // cleaning. Any other type shows a toast and publishes nothing.
                if (T7Util.isCleaning(mRobotInfo)) {
                    CleanType cleanType = T7Util.getCleanType(mRobotInfo);
                    if (cleanType == CleanType.POINT
                            || cleanType == CleanType.CURRPOINT
                            || cleanType == CleanType.AREA) {
                    } else {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_80);
                        return;
                    }
                }
                Map<String, Object> params = new HashMap<>();
                params.put("39", isChecked);
                if (mPresenter != null) {
                    // The post starts before publishing. An error ends it at once. On success it
                    // stays open until setRobotInfo receives "39".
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
            holder.mLl_using.setOnClickListener(null);
            holder.mTv_name.setText(BaseApplication.getInstance().getResources().getString(R.string.lib_lds_sweeper_t7_a_06_24));
        } else {
            // A map not in use loses the in-use actions and is dimmed to 0.3. Only its load area
            // stays clickable.
            holder.mLl_jinqu.setOnClickListener(null);
            holder.mLl_fenqu.setOnClickListener(null);
            holder.mTv_zairu.setText(R.string.lib_lds_sweeper_t7_a_01_48);
            setAlpha(holder.mRoot_view, 0.3f);
            // The listener is cleared, so toggling the switch on this row publishes nothing.
            holder.mModel_switch.setOnCheckedChangeListener(null);
            holder.mLl_using.setOnClickListener(v -> {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (mPresenter != null) {
                    UseMapBean useMapBean = new UseMapBean();
                    useMapBean.setMapId(bean.mSweeperHistoryBean.getMapIdForRobot());
                    // The file field is comma separated and only its first entry is used.
                    // Splitting an empty string still yields one element, so split[0] does not
                    // throw.
                    String[] split = bean.mSweeperHistoryBean.getFile().split(",");
                    // The bucket and the file entry together give the cloud URL that the robot is
                    // told to load, sent along with the robot-side map id.
                    String fileUrl = TuyaSdkUtil.getCloudFileUrl(bean.mSweeperHistoryBean.getBucket(), split[0]);
                    useMapBean.setUrl(fileUrl);
                    mPresenter.publishDps(useMapBean, true);
                }

            });
            holder.mTv_name.setText(bean.mSweeperHistoryBean.getFileName());
        }
    }


    /**
     * Recurses through nested groups and sets alpha only on leaf views. Leaves that have a content
     * description keep their current alpha, and group views themselves are never changed. For
     * example, 0.3 dims every plain leaf of an unused map row.
     */
    private void setAlpha(ViewGroup viewGroup, float alpha) {
        if (viewGroup == null) {
            return;
        }
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                setAlpha((ViewGroup) child, alpha);
            } else if (TextUtils.isEmpty(child.getContentDescription())) {
                child.setAlpha(alpha);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        public View mLl_jinqu;
        public View mLl_fenqu;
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
            mLl_using = itemView.findViewById(R.id.ll_using);
            mIv_map_icon = (ImageView) itemView.findViewById(R.id.iv_map_icon);
            mRoot_view = (ViewGroup) itemView.findViewById(R.id.root_view);
            mIv_zairu = (ImageView) itemView.findViewById(R.id.iv_zairu);
            mTv_zairu = (TextView) itemView.findViewById(R.id.tv_zairu);
            mTv_name = (TextView) itemView.findViewById(R.id.tv_name);
            mModel_switch = (SkinSwitchButton) itemView.findViewById(R.id.model_switch);
        }
    }


}
