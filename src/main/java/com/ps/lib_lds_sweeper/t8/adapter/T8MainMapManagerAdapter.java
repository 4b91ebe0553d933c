/*
 * Backs a map list shown inside a dialog, with one row per saved map. The row for the map in use
 * offers shortcuts to T8SettingRestrictedAreaActivity and T8AutoAreaManagerActivity, plus a switch
 * bound to the robot value under key "39". Every other row offers a button that loads that map.
 * Robot state arrives through setRobotInfo and is merged into mRobotInfo, and the list rebinds
 * only when the "39" value changes. Commands go out only through the presenter from setPresenter,
 * bracketed by CommRawReceive.startPost/endPost on mHandler. mIsUseMap limits the load-result
 * toasts to loads that this adapter started.
 */
package com.ps.lib_lds_sweeper.t8.adapter;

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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.TuyaSdkUtil;
import com.ps.lib_lds_sweeper.t8.activity.T8AutoAreaManagerActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8SettingRestrictedAreaActivity;
import com.ps.lib_lds_sweeper.t8.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.t8.bean.UseMapBean;
import com.ps.lib_lds_sweeper.t8.presenter.T8BasePresenter;
import com.ps.lib_lds_sweeper.t8.util.T8Util;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.other.SkinSwitchButton;

public class T8MainMapManagerAdapter extends RecyclerView.Adapter<T8MainMapManagerAdapter.MyViewHolder> {
    private List<MultiMapListBean> mData;
    /**
     * The dialog is dismissed after either shortcut on the in-use row opens its screen.
     */
    private DialogInterface mDialogInterface;

    /**
     * Holds the merged robot state. Keys are never removed, so a key missing from a later report
     * keeps its earlier value.
     */
    private Map<String, Object> mRobotInfo = new HashMap<>();
    /**
     * The last "39" value seen, kept so that a full rebind happens only when it changes.
     */
    private boolean mModelSwitch = false;

    /**
     * This main-looper handler is the token passed to both CommRawReceive.startPost and endPost,
     * so both calls refer to the same pending post.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public T8MainMapManagerAdapter(DialogInterface dialogInterface, List<MultiMapListBean> multiMapListBeans) {
        mData = multiMapListBeans;
        mDialogInterface = dialogInterface;
    }

    public void setRobotInfo(Map<String, Object> robotInfo) {
        // Any report that carries key "39" ends the pending post that the switch started before
        // publishing.
        if (robotInfo.containsKey("39")){
            if (mHandler != null){
                CommRawReceive.endPost(mHandler);
            }
        }
        mRobotInfo.putAll(robotInfo);

        // Example: the cached value is false and a report brings {"39": true}. The new value
        // differs, so it is stored and every row rebinds. A second identical report then changes
        // nothing.
        boolean modelSwitch = getModelSwitch();
        if (mModelSwitch != modelSwitch) {
            mModelSwitch = modelSwitch;
            notifyDataSetChanged();
        }
    }

    private boolean mIsUseMap;

    /**
     * The pending post always ends here, but the toast shows only if this adapter's own load
     * button set mIsUseMap. The flag is then cleared so the result is reported only once.
     */
    public void onUseMapSuccess() {
        CommRawReceive.endPost(mHandler);
        if (mIsUseMap) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_06_21);
            mIsUseMap = false;
        }
    }

    public void onUseMapFail() {
        CommRawReceive.endPost(mHandler);
        if (mIsUseMap) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_06_20);
            mIsUseMap = false;
        }
    }

    private T8BasePresenter mPresenter;

    public void setPresenter(T8BasePresenter presenter) {
        mPresenter = presenter;
    }

    protected boolean getModelSwitch() {
        return getModelSwitch(mRobotInfo);
    }

    protected boolean getModelSwitch(Map<String, Object> devInfo) {
        boolean ret = false;
        if (devInfo != null && devInfo.containsKey("39")) {
            // The value under "39" must be a Boolean for this cast to work. A missing key, or a
            // null map, yields false.
            ret = (boolean) devInfo.get("39");
        }
        return ret;
    }

    /**
     * This only swaps the list reference; the caller must notify the adapter to redraw.
     */
    public void setData(List<MultiMapListBean> multiMapListBeans) {
        mData = multiMapListBeans;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false keeps the item layout's own layout params
        // while leaving attachment to RecyclerView.
        View itemView = inflater.inflate(R.layout.item_lds_t8_main_map_manager, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Navigation uses the current foreground activity from ActivityManager rather than the
        // parent view's context.
        Context context = ActivityManager.getInstance().currentActivity();
        MultiMapListBean multiMapListBean = mData.get(position);
        // ll_using is selected only on rows that are not in use, which lets its drawable state
        // show that a map can be loaded.
        holder.mLl_using.setSelected(!multiMapListBean.mIsUsed);
        if (multiMapListBean.mIsUsed) { // 使用中
            holder.mLl_using.setOnClickListener(null);
            holder.mLl_jinqu.setOnClickListener(v -> {
                T8SettingRestrictedAreaActivity.skip(context);
                mDialogInterface.dismiss();
            });
            holder.mLl_fenqu.setOnClickListener(v -> {
                T8AutoAreaManagerActivity.skip(context);
                mDialogInterface.dismiss();
            });
            holder.mTv_zairu.setText(R.string.lib_lds_sweeper_t8_a_01_43);
            setAlpha(holder.mRoot_view, 1 );
            // The listener is cleared before setChecked, so syncing a recycled switch to
            // mModelSwitch can't trigger the publish path below.
            holder.mModel_switch.setOnCheckedChangeListener(null);
            holder.mModel_switch.setChecked(mModelSwitch);
            holder.mModel_switch.setOnCheckedChangeListener((view, isChecked) -> {
                if (isChecked == view.isChecked()){
                    return;
                }
                if (ClickUtils.isFastClick()) return;
                // The toggle is refused with a toast while T8Util.isCleaning reports cleaning and
                // the key "4" value is "smart" or "select_room". In that case nothing is
                // published.
                String cleanMode = T8Util.getStringDp(mRobotInfo, "4");
                boolean cleaning = T8Util.isCleaning(mRobotInfo);
                boolean isSmart = TextUtils.equals("smart", cleanMode) || TextUtils.equals("select_room", cleanMode);
                if (cleaning && isSmart) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_80);
                    return;
                }
                Map<String, Object> dpPush = new HashMap<>();
                dpPush.put("39", isChecked);
                if (mPresenter != null){
                    // The post started here ends either through onError below or through the next
                    // setRobotInfo report carrying "39". onSuccess does not end it.
                    CommRawReceive.startPost(ActivityManager.getInstance().currentActivity(), mHandler);
                    mPresenter.publishDps(dpPush, new IResultCallback() {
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
            // The in-use row shows a fixed string resource rather than the map's file name.
            holder.mTv_name.setText(BaseApplication.getInstance().getResources().getString(R.string.lib_lds_sweeper_t8_a_06_24));
        } else { // 未使用
            holder.mLl_jinqu.setOnClickListener(null);
            holder.mLl_fenqu.setOnClickListener(null);
            holder.mTv_zairu.setText(R.string.lib_lds_sweeper_t8_a_01_48);
            // 3f / 10f gives an alpha of 0.3, which dims the leaf views of rows that are not in
            // use. In-use rows restore them to 1.
            setAlpha(holder.mRoot_view, 3f / 10f);
            // With the listener cleared, a recycled switch on an unused row publishes nothing when
            // toggled.
            holder.mModel_switch.setOnCheckedChangeListener(null);
            holder.mLl_using.setOnClickListener(v -> {
                if (ClickUtils.isFastClick()) return;
                if (mPresenter != null) {
                    // The flag is set before publishing, so the later onUseMapSuccess or
                    // onUseMapFail call knows to show its toast.
                    mIsUseMap = true;
                    UseMapBean useMapBean = new UseMapBean();
                    useMapBean.setMapId(multiMapListBean.mSweeperHistoryBean.getMapIdForRobot());
                    // getFile may list several names separated by commas; only the first is used.
                    // For "a.bin,b.bin" that is "a.bin", which is combined with the bucket into
                    // the cloud URL.
                    String[] split = multiMapListBean.mSweeperHistoryBean.getFile().split(",");
                    useMapBean.setUrl(TuyaSdkUtil.getCloudFileUrl(multiMapListBean.mSweeperHistoryBean.getBucket(), split[0]));
                    mPresenter.publishDps(useMapBean, true);
                }
            });
            holder.mTv_name.setText(multiMapListBean.mSweeperHistoryBean.getFileName());
        }
    }

    /**
     * Alpha is applied only to leaf views, never to ViewGroups, by recursing into every nested
     * group. A leaf with a non-empty content description is skipped and keeps its alpha.
     */
    private void setAlpha(@Nullable ViewGroup viewGroup, float alpha) {
        if (viewGroup == null) {
            return;
        }
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                setAlpha((ViewGroup) childAt, alpha);
            } else {
                if (!TextUtils.isEmpty(childAt.getContentDescription())) {
                    continue;
                }
                childAt.setAlpha(alpha);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Lookups happen once per holder; mIv_map_icon and mIv_zairu are looked up here but never set
     * during binding.
     */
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

        public MyViewHolder(View itemView) {
            super(itemView);
            mLl_jinqu = itemView.findViewById(R.id.ll_jinqu);
            mLl_fenqu = itemView.findViewById(R.id.ll_fenqu);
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
