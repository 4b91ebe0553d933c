/*
 * Bottom dialog of actions for one map, named by the id and name given at construction: delete,
 * use this map, restricted areas, auto partition, area management and a mode switch. show(isUse)
 * sets the mode. For the map in use, the area rows and the switch stay active. For any other map
 * the content is dimmed to 0.3 alpha and those listeners are removed, leaving only the use and
 * delete rows. Actions go to the V100MultiMapInterface or open activities. While shown, the dialog
 * listens to V100MapMsgUtil for data points, which keep mRobotInfo and the switch current and
 * dismiss the dialog on a 21031 command.
 */
package com.ps.lib_lds_sweeper.v100.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.ui.A900BottomBaseDialog;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.v100.activity.V100AreaManagerActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100AutoAreaManagerActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100SettingRestrictedAreaActivity;
import com.ps.lib_lds_sweeper.v100.adapter.V100MultiMapInterface;
import com.ps.lib_lds_sweeper.v100.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.v100.util.V100MapMsgUtil;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import skin.support.other.SkinSwitchButton;

/**
 * 地图管理弹窗
 */
public class V100MapManagerEzDialog extends A900BottomBaseDialog implements View.OnClickListener, MapDataListener {

    private Context mContext;

    private ViewGroup mRoot_view;
    private ImageView mIv_map_icon;
    private ImageView mIv_zairu;
    private TextView mTv_zairu;
    private View mLl_jinqu;
    private View mLl_fenqu;
    private View mLl_quyu;
    private View mLl_using;
    private SkinSwitchButton mModel_switch;

    private final View mInflate;
    protected V100MultiMapInterface multiMapInterface;
    /**
     * Map that the actions target, passed unchanged to deleteMap and downMap.
     */
    private long mMapId;
    /**
     * Set by show and passed to deleteMap together with the map id.
     */
    private boolean mIsUse;
    /**
     * Null until the first data-point update. That update seeds it without key "127", and later
     * updates merge into it. The switch listener reads it to decide whether a mode change is
     * allowed during cleaning.
     */
    public Map<String, Object> mRobotInfo;

    public V100MapManagerEzDialog(Context context, V100MultiMapInterface multiMapInterface, long mapId, String mapName) {
        super(context);
        mInflate = View.inflate(context, R.layout.dialog_v100_map_manager_ez, null);
        mContext = context;
        mMapId = mapId;
        this.multiMapInterface = multiMapInterface;
        setContentView(mInflate);

        mRoot_view = mInflate.findViewById(R.id.root_view);
        mIv_map_icon = mInflate.findViewById(R.id.iv_map_icon);
        mIv_zairu = (ImageView) mInflate.findViewById(R.id.iv_zairu);
        mTv_zairu = (TextView) mInflate.findViewById(R.id.tv_zairu);
        TextView tvMapName = (TextView) mInflate.findViewById(R.id.tv_map_name);
        tvMapName.setText(mapName);

        mLl_jinqu = mInflate.findViewById(R.id.ll_jinqu);
        mLl_fenqu = mInflate.findViewById(R.id.ll_fenqu);
        mLl_quyu = mInflate.findViewById(R.id.ll_quyu);
        mLl_using = mInflate.findViewById(R.id.ll_using);
        mModel_switch = mInflate.findViewById(R.id.model_switch);

        mModel_switch.setOnCheckedChangeListener((sb, ised) -> {
            //程序改变状态的时候不进行回调，只有用户自己操作的时候才回调
            if (ised == sb.isChecked()) {
                return;
            }
            //连续点击
            if (ClickUtils.isFastClick()) {
                return;
            }
            //清扫且不是点扫或者定点清扫提示不能切换
            if (V100Utils.isCleaning(mRobotInfo)) {
                CleanType cleanType = V100Utils.getCleanType(mRobotInfo);
                if (cleanType != CleanType.POINT && cleanType != CleanType.CURRPOINT) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
                    return;
                }
            }
            if (multiMapInterface != null) {
                // Sends the requested checked state. The switch display itself is later set from
                // key "144" in onDpUpdate.
                multiMapInterface.switchModel(ised);
            }
        });

        // The delete row is wired in both modes; show(false) removes the three area rows'
        // listeners again.
        mInflate.findViewById(R.id.rl_delete).setOnClickListener(this);
        mLl_jinqu.setOnClickListener(this);
        mLl_fenqu.setOnClickListener(this);
        mLl_quyu.setOnClickListener(this);

    }

    /**
     * The inherited show() is not overridden, so only this overload registers the data listener
     * and applies the mode.
     */
    public void show(boolean isUse) {
        super.show();

        this.mIsUse = isUse;

        // Full opacity for the map in use and 0.3 otherwise, applied to leaf views only.
        setAlpha(mRoot_view, isUse ? 1 : 0.3f);
        mLl_using.setSelected(!mIsUse);

        if (mIsUse) {
            mTv_zairu.setText(R.string.lib_lds_sweeper_t4_a_01_43);
        } else {
            mLl_jinqu.setOnClickListener(null);
            mLl_fenqu.setOnClickListener(null);
            mLl_quyu.setOnClickListener(null);
            mModel_switch.setOnCheckedChangeListener(null);
            // With the field null, later "144" updates skip the switch in onDpUpdate.
            mModel_switch = null;//把成员变量的引用置空
            mTv_zairu.setText(R.string.lib_lds_sweeper_t4_a_01_48);
            // Only a map that is not in use gets the use row wired, and tapping it calls downMap.
            mLl_using.setOnClickListener(this);
        }
        V100MapMsgUtil.getInstance(getContext()).addMapDataListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        V100MapMsgUtil.getInstance(getContext()).removeMapDataListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are ignored for every row.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_delete) {
            // Closed before the confirm dialog opens. The confirm callback still reads mMapId and
            // mIsUse from this instance.
            dismiss();
            DialogUtil.showDialogStyle2(mContext, true, new OnDialogCallBack() {

                @Override
                public void confirm() {
                    if (multiMapInterface != null) {
                        multiMapInterface.deleteMap(mMapId, mIsUse);
                    }
                }

                @Override
                public void cancel() {

                }
            }, mContext.getString(R.string.lib_lds_sweeper_t4_a_06_06),
                    mContext.getString(R.string.lib_lds_sweeper_t4_a_01_32),
                    mContext.getString(R.string.lib_lds_sweeper_t4_a_01_33));

        } else if (id == R.id.ll_using) {
            if (multiMapInterface != null) {
                multiMapInterface.downMap(mMapId);
            }

        } else if (id == R.id.ll_jinqu) {
            // Only the restricted-area row is blocked while cleaning, and the check goes through
            // V100MapMsgUtil rather than mRobotInfo; the partition and area rows have no such
            // check.
            if (V100MapMsgUtil.getInstance(mContext).isCleaning()) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
                return;
            }
            V100SettingRestrictedAreaActivity.skip(mContext);
            dismiss();

        } else if (id == R.id.ll_fenqu) {
            V100AutoAreaManagerActivity.skip(mContext);
            dismiss();

        } else if (id == R.id.ll_quyu) {
            V100AreaManagerActivity.skip(mContext);
            dismiss();
        }
    }

    /**
     * Recurses through nested groups and sets alpha only on non-group views, so the groups keep
     * their own alpha. Leaves with a non-empty content description are skipped and keep their
     * alpha.
     */
    private void setAlpha(ViewGroup root_view, float v) {
        if (root_view == null) {
            return;
        }
        int childCount = root_view.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = root_view.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                setAlpha((ViewGroup) childAt, v);
            } else {
                if (!TextUtils.isEmpty(childAt.getContentDescription())) {
                    continue;
                }
                childAt.setAlpha(v);
            }
        }
    }

    /**************************************模块*********************************************/

    @Override
    public void onSweeperMapData20002(LdsMapTransferData data20002) {
    }

    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 data) {

    }

    @Override
    public void onDpUpdate(Map<String, Object> map) {
        // map.remove changes the caller's map, so on this first update the loop below never sees
        // "127", even when it was sent.
        if (mRobotInfo == null) {
            map.remove("127");
            mRobotInfo = new HashMap<>();
            mRobotInfo.putAll(map);
        }
        mRobotInfo.putAll(map);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            switch (entry.getKey()) {
                // The value is cast to Boolean, so any other type throws here.
                case "144":
                    if (mModel_switch != null) {
                        mModel_switch.setChecked((Boolean) entry.getValue());
                    }
                    break;

                case "127":
                    TyTransferData transferData = A900Utlis.transferData(entry.getValue().toString());
                    if (transferData != null) {
                        switch (transferData.getInfoType()) {
                            // A 30000 payload bundles sub-commands in its "cmds" array. A 21031
                            // among them, like a direct 21031, closes the dialog, and a JSON parse
                            // error is caught and only printed.
                            case 30000:
                                try {
                                    JSONObject jsonObject = new JSONObject(transferData.getData().toString());
                                    String cmds = jsonObject.getString("cmds");
                                    JSONArray jsonArray = JSONArray.parseArray(cmds);
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        String s = jsonArray.get(i).toString();
                                        TyTransferData tyTransferData = new TyTransferData();
                                        JSONObject subJsonObject = new JSONObject(s);
                                        int infoType = subJsonObject.getInt("infoType");
                                        tyTransferData.setData(subJsonObject.getString("data"));
                                        tyTransferData.setInfoType(infoType);
                                        if (tyTransferData.getInfoType() == 21031) {
                                            dismiss();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 21031:
                                dismiss();
                                break;
                        }
                    }
                    break;
            }
        }
    }
}
