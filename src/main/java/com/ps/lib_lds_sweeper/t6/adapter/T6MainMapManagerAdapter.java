/*
 * Shows the saved maps in a dialog and lets the user act on them. The row whose map is in use
 * opens the restricted-area, area-manager and auto-area screens, closing the dialog each time.
 * That row's switch publishes data point "39". Every other row is dimmed and offers one action,
 * which publishes a UseMapBean for that map. Robot data points arrive through setRobotInfo and are
 * merged into mRobotInfo. The cached mModelSwitch follows key "39", and a change to it rebinds all
 * rows. A CommRawReceive post is started through mHandler before the switch is published. It is
 * ended when "39" is reported, when publishing fails, or when the owner calls onUseMapSuccess or
 * onUseMapFail. No publishing happens until setPresenter supplies a presenter.
 */
package com.ps.lib_lds_sweeper.t6.adapter;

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

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.bean.CleanType;
import com.ps.lib_lds_sweeper.base.utils.TuyaSdkUtil;
import com.ps.lib_lds_sweeper.t6.activity.T6AreaManagerActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6AutoAreaManagerActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6SettingRestrictedAreaActivity;
import com.ps.lib_lds_sweeper.t6.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.t6.bean.UseMapBean;
import com.ps.lib_lds_sweeper.t6.presenter.T6BasePresenter;
import com.ps.lib_lds_sweeper.t6.util.T6Util;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.other.SkinSwitchButton;

public class T6MainMapManagerAdapter extends RecyclerView.Adapter<T6MainMapManagerAdapter.MyViewHolder> {
    private List<MultiMapListBean> mData;
    private DialogInterface mDialogInterface;
    /**
     * Collects data points across calls. Keys are added or overwritten but never removed, so
     * checks for cleaning state see the latest value reported for each key.
     */
    private Map<String, Object> mRobotInfo = new HashMap<>();
    private boolean mModelSwitch = false;
    /**
     * Main-looper handler passed to CommRawReceive.startPost and endPost, tying each post start to
     * its end.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private T6BasePresenter mPresenter;

    public T6MainMapManagerAdapter(DialogInterface dialogInterface, List<MultiMapListBean> data) {
        mData = data;
        mDialogInterface = dialogInterface;
    }

    public void setRobotInfo(Map<String, Object> robotInfo) {
        // A report that contains "39" ends the post that the switch started, even when its value
        // has not changed.
        if (robotInfo.containsKey("39")) {
            if (mHandler != null) {
                CommRawReceive.endPost(mHandler);
            }
        }
        mRobotInfo.putAll(robotInfo);
        boolean newModelSwitch = getModelSwitch();
        // Only a change in the "39" value rebinds the rows. For example, false to true calls
        // notifyDataSetChanged, while updates to other keys do not. Click handlers read mRobotInfo
        // at click time, so they still see those updates.
        if (mModelSwitch != newModelSwitch) {
            mModelSwitch = newModelSwitch;
            notifyDataSetChanged();
        }
    }

    /**
     * Called by the owner when the UseMapBean publication completes, to end its post. onUseMapFail
     * does the same on failure.
     */
    public void onUseMapSuccess() {
        CommRawReceive.endPost(mHandler);
    }

    public void onUseMapFail() {
        CommRawReceive.endPost(mHandler);
    }

    public void setPresenter(T6BasePresenter presenter) {
        mPresenter = presenter;
    }

    protected boolean getModelSwitch() {
        return getModelSwitch(mRobotInfo);
    }

    protected boolean getModelSwitch(Map<String, Object> dps) {
        if (dps == null) {
            return false;
        }
        // The stored value is cast to Boolean. A missing key, or a null map, counts as off.
        if (dps.containsKey("39")) {
            return ((Boolean) dps.get("39"));
        }
        return false;
    }

    /**
     * Replaces the list reference without notifying; the caller must refresh the view.
     */
    public void setData(List<MultiMapListBean> data) {
        mData = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lds_t6_main_map_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Screens are opened from whichever activity ActivityManager reports as current, not from
        // the dialog's parent context.
        Context context = ActivityManager.getInstance().currentActivity();
        final MultiMapListBean itemBean = mData.get(position);
        // Inverted on purpose: the use button is selected for maps that are not in use.
        holder.mLl_using.setSelected(!itemBean.mIsUsed);
        if (itemBean.mIsUsed) {
            holder.mLl_using.setOnClickListener(null);
            holder.mLl_jinqu.setOnClickListener(v -> {
                // Restricted areas cannot be edited while the robot is cleaning; a toast is shown
                // instead.
                if (T6Util.isCleaning(mRobotInfo)) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
                    return;
                }
                T6SettingRestrictedAreaActivity.skip(context);
                mDialogInterface.dismiss();
            });
            holder.mLl_quyu.setOnClickListener(v -> {
                T6AreaManagerActivity.skip(context, mRobotInfo);
                mDialogInterface.dismiss();
            });
            holder.mLl_fenqu.setOnClickListener(v -> {
                T6AutoAreaManagerActivity.skip(context);
                mDialogInterface.dismiss();
            });
            holder.mTv_zairu.setText(R.string.lib_lds_sweeper_t6_a_01_43);
            setAlpha(holder.mRoot_view, 1f);
            // 在设置设置前，要setOnCheckedChangeListener(null)，不然会死循环
            holder.mModel_switch.setOnCheckedChangeListener(null);
            // Shows the cached mModelSwitch value, which setRobotInfo keeps in step with data
            // point "39".
            holder.mModel_switch.setChecked(mModelSwitch);
            holder.mModel_switch.setOnCheckedChangeListener((button, isChecked) -> {
                if (isChecked == button.isChecked()) {
                    return;
                }
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // While cleaning, the switch may change only during the POINT, CURRPOINT or AREA
                // clean types. Any other type shows the toast and publishes nothing.
                if (T6Util.isCleaning(mRobotInfo)) {
                    CleanType cleanType = T6Util.getCleanType(mRobotInfo);
                    if (cleanType != CleanType.POINT && cleanType != CleanType.CURRPOINT && cleanType != CleanType.AREA) {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
                        return;
                    }
                }
                // Sends "39" set to the new checked value. A post is started first. Errors end it
                // at once, while success leaves it running until setRobotInfo receives "39".
                Map<String, Object> body = new HashMap<>();
                body.put("39", isChecked);
                if (mPresenter != null) {
                    CommRawReceive.startPost(ActivityManager.getInstance().currentActivity(), mHandler);
                    mPresenter.publishDps(body, new IResultCallback() {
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
            // Clears the used-row handlers and unchecks the switch, so a holder recycled from the
            // in-use row keeps none of its actions.
            holder.mLl_jinqu.setOnClickListener(null);
            holder.mLl_quyu.setOnClickListener(null);
            holder.mLl_fenqu.setOnClickListener(null);
            holder.mModel_switch.setOnCheckedChangeListener(null);
            holder.mModel_switch.setChecked(false);
            holder.mTv_zairu.setText(R.string.lib_lds_sweeper_t6_a_01_48);
            // Dims unused rows to 30% opacity; the used branch restores full opacity.
            setAlpha(holder.mRoot_view, 0.3f);
            holder.mLl_using.setOnClickListener(v -> {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (mPresenter != null) {
                    UseMapBean bean = new UseMapBean();
                    bean.setMapId(itemBean.mSweeperHistoryBean.getMapIdForRobot());
                    // The history file field is comma-separated. Only its first entry, combined
                    // with the bucket, forms the cloud URL that is sent with the map id.
                    String[] split0 = itemBean.mSweeperHistoryBean.getFile().split(",");
                    bean.setUrl(TuyaSdkUtil.getCloudFileUrl(itemBean.mSweeperHistoryBean.getBucket(), split0[0]));
                    mPresenter.publishDps(bean, true);
                }
            });
        }
        holder.mTv_name.setText(itemBean.mSweeperHistoryBean.getFileName());
    }

    /**
     * Walks the view tree depth-first and sets the opacity on leaf views only. Leaves that have a
     * content description keep their current opacity, and ViewGroups are never changed themselves.
     */
    private void setAlpha(ViewGroup viewGroup, float alpha) {
        if (viewGroup == null) {
            return;
        }
        for (int i = 0, len = viewGroup.getChildCount(); i < len; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                setAlpha((ViewGroup) child, alpha);
            } else {
                if (TextUtils.isEmpty(child.getContentDescription())) {
                    child.setAlpha(alpha);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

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

        public MyViewHolder(View itemView) {
            super(itemView);
            mLl_jinqu = itemView.findViewById(R.id.ll_jinqu);
            mLl_fenqu = itemView.findViewById(R.id.ll_fenqu);
            mLl_quyu = itemView.findViewById(R.id.ll_quyu);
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
