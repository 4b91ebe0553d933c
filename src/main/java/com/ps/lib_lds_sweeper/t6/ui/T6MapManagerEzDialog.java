/*
 * Bottom sheet for managing one saved map: it shows the map name and lets the user delete the map,
 * call downMap for it, flip a mode switch, or open the restricted-area, auto-area and area
 * management screens. It must be opened through show(boolean), which records whether this map is
 * the one in use, fades and disables controls when it is not, and registers the dialog for device
 * data updates; dismiss unregisters it. Updates are merged into mRobotInfo, which the handlers
 * read to block some actions while the robot is cleaning. Certain update messages, and the use and
 * delete success callbacks, close the dialog.
 */
package com.ps.lib_lds_sweeper.t6.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900BottomBaseDialog;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.base.bean.CleanType;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.t6.activity.T6AreaManagerActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6AutoAreaManagerActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6SettingRestrictedAreaActivity;
import com.ps.lib_lds_sweeper.t6.adapter.T6MultiMapInterface;
import com.ps.lib_lds_sweeper.t6.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t6.util.T6MapMsgUtil;
import com.ps.lib_lds_sweeper.t6.util.T6Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import skin.support.other.SkinSwitchButton;

public class T6MapManagerEzDialog extends A900BottomBaseDialog implements View.OnClickListener, MapDataListener {

    /**
     * Receives the delete, downMap and switchModel requests; each call is null-checked, so without
     * it those actions simply do nothing.
     */
    protected T6MultiMapInterface multiMapInterface;
    private View mInflate;
    private int mMapId;
    /**
     * Set only by show(boolean); it decides whether delete is allowed and is passed on to
     * deleteMap.
     */
    private boolean mIsUse;
    private ViewGroup mRoot_view;
    private ImageView mIv_map_icon;
    private ImageView mIv_zairu;
    private TextView mTv_zairu;
    private View mLl_jinqu;
    private View mLl_fenqu;
    private View mLl_quyu;
    /**
     * Device data points merged in onDpUpdate, keyed by data point id; null until the first update
     * arrives, and read by the T6Util checks and handed to the area manager screen.
     */
    public Map<String, Object> mRobotInfo;
    private Context mContext;
    /**
     * Set to null in show(false), after which key 39 updates no longer touch it.
     */
    private SkinSwitchButton mModel_switch;
    private View mLl_using;

    public T6MapManagerEzDialog(Context context, T6MultiMapInterface multiMapInterface, int mapId, String mapName) {
        super(context);
        mInflate = View.inflate(context, R.layout.dialog_lds_t6_map_manager_ez, null);
        mContext = context;
        mMapId = mapId;
        this.multiMapInterface = multiMapInterface;
        setContentView(mInflate);
        mRoot_view = mInflate.findViewById(R.id.root_view);
        mIv_map_icon = mInflate.findViewById(R.id.iv_map_icon);
        mIv_zairu = mInflate.findViewById(R.id.iv_zairu);
        mTv_zairu = mInflate.findViewById(R.id.tv_zairu);
        TextView tvMapName = mInflate.findViewById(R.id.tv_map_name);
        tvMapName.setText(mapName);
        mLl_jinqu = mInflate.findViewById(R.id.ll_jinqu);
        mLl_fenqu = mInflate.findViewById(R.id.ll_fenqu);
        mLl_quyu = mInflate.findViewById(R.id.ll_quyu);
        mLl_using = mInflate.findViewById(R.id.ll_using);
        mModel_switch = mInflate.findViewById(R.id.model_switch);
        // While the robot is cleaning, only the POINT and CURRPOINT clean types let the change
        // through; any other clean type shows a toast and returns before switchModel is called.
        mModel_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked == view.isChecked()) return;
            if (ClickUtils.isFastClick()) return;
            if(T6Util.isCleaning(mRobotInfo)){
                CleanType cleanType = T6Util.getCleanType(mRobotInfo);
                if(!(cleanType==CleanType.POINT || cleanType==CleanType.CURRPOINT)) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
                    return;
                }
            }
            if (multiMapInterface != null)
                multiMapInterface.switchModel(isChecked);
        });
        mInflate.findViewById(R.id.rl_delete).setOnClickListener(this);
        mLl_jinqu.setOnClickListener(this);
        mLl_fenqu.setOnClickListener(this);
        mLl_quyu.setOnClickListener(this);
    }

    /**
     * Use this instead of plain show(), because only this path sets mIsUse, applies the fading and
     * registers for data updates.
     */
    public void show(boolean isUse) {
        super.show();
        mIsUse = isUse;
        // The content fades to 0.3 when the map is not in use; leaf views that carry a content
        // description keep their own alpha.
        setAlpha(mRoot_view,isUse?1:0.3f);
        mLl_using.setSelected(!mIsUse);
        if (mIsUse) {
            mTv_zairu.setText(R.string.lib_lds_sweeper_t6_a_01_43);
        } else {
            // For a map not in use, the three area entries and the mode switch stop responding,
            // delete stays active, and the in-use row becomes tappable to call downMap for this
            // map.
            mLl_fenqu.setOnClickListener(null);
            mLl_jinqu.setOnClickListener(null);
            mLl_quyu.setOnClickListener(null);
            mModel_switch.setOnCheckedChangeListener(null);
            mModel_switch = null;
            mTv_zairu.setText(R.string.lib_lds_sweeper_t6_a_01_48);
            mLl_using.setOnClickListener(this);
        }
        // Added on every show and removed in dismiss, so updates only reach the dialog after it
        // has been shown.
        T6MapMsgUtil.getInstance(getContext()).addMapDataListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        T6MapMsgUtil.getInstance(getContext()).removeMapDataListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.rl_delete) {
            // Delete is allowed for a map not in use, or for the map in use only when auto areas
            // are supported. The sheet closes before the confirmation appears, and only confirm
            // calls deleteMap with the id and in-use flag.
            if (!mIsUse || T6Util.isSupportSetAutoArea(mRobotInfo)) {
                dismiss();
                DialogUtil.showDialogStyle2(mContext, true, new OnDialogCallBack() {
                    @Override
                    public void confirm() {
                        if (multiMapInterface != null)
                            multiMapInterface.deleteMap(mMapId, mIsUse);
                    }

                    @Override
                    public void cancel() {

                    }
                }, mContext.getString(R.string.lib_lds_sweeper_t6_a_06_06)
                        , mContext.getString(R.string.lib_lds_sweeper_t6_a_01_32)
                        , mContext.getString(R.string.lib_lds_sweeper_t6_a_01_33));
            } else {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
            }
        } else if (id == R.id.ll_using) {
            if (multiMapInterface != null)
                multiMapInterface.downMap(mMapId);
        } else if (id == R.id.ll_jinqu) {
            // The restricted-area screen is blocked in any cleaning state, while the auto-area and
            // area screens below open without that check.
            if(T6Util.isCleaning(mRobotInfo)){
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
                return;
            }
            T6SettingRestrictedAreaActivity.skip(mContext);
            dismiss();
        } else if (id == R.id.ll_fenqu) {
            T6AutoAreaManagerActivity.skip(mContext);
            dismiss();
        } else if (id == R.id.ll_quyu) {
            T6AreaManagerActivity.skip(mContext, mRobotInfo);
            dismiss();
        }
    }

    /**
     * 设置view下所有View的透明度
     *
     * @param alpha view透明度
     */
    private void setAlpha(ViewGroup view, float alpha) {
        if (view == null) {
            return;
        }
        // Only leaf views get the alpha. Nested groups are walked recursively rather than faded,
        // so their own alpha stays unchanged.
        int count = view.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = view.getChildAt(i);
            if (v instanceof ViewGroup) {
                //递归
                setAlpha((ViewGroup) v, alpha);
            } else {
                //设置透明度
                if (TextUtils.isEmpty(v.getContentDescription())) {
                    v.setAlpha(alpha);
                }
            }
        }
    }

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        // On the first update, key 127 is removed from the incoming map before it is copied, so
        // that first batch neither stores nor handles a 127 message. Later batches merge every
        // key, and newer values overwrite older ones.
        if (mRobotInfo == null) {
            dps.remove("127");
            mRobotInfo = new HashMap<>();
            mRobotInfo.putAll(dps);
        }
        mRobotInfo.putAll(dps);
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                // Key 39 carries the mode switch state as a Boolean; it is ignored once
                // show(false) has cleared the switch.
                case "39":
                    if (mModel_switch != null)
                        mModel_switch.setChecked((Boolean) entry.getValue());
                    break;
                case "127":
                    // The key 127 value is parsed by A900Utlis.transferData into a typed message;
                    // a null result is ignored.
                    TyTransferData tyTransferData = A900Utlis.transferData(entry.getValue().toString());
                    if (tyTransferData != null) {
                        int infoType = tyTransferData.getInfoType();
                        switch (infoType) {
                            // Info type 21031 closes the dialog.
                            case 21031:
                                dismiss();
                                break;
                            case 30000:
                                // packed list of commands
                                try {
                                    // Type 30000 bundles several messages: its data is a JSON
                                    // object whose cmds array holds objects with infoType and
                                    // data. Each entry of type 21031 closes the dialog; for
                                    // example, with two entries where only the second has infoType
                                    // 21031, dismiss runs on the second.
                                    JSONObject jsonObject = new JSONObject(tyTransferData.getData().toString());
                                    JSONArray jsonArray = JSONArray.parseArray(jsonObject.getString("cmds"));
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        String data = jsonArray.get(i).toString();
                                        TyTransferData tyTransferData1 = new TyTransferData();
                                        jsonObject = new JSONObject(data);
                                        int infoType1 = jsonObject.getInt("infoType");
                                        tyTransferData1.setData(jsonObject.getString("data"));
                                        tyTransferData1.setInfoType(infoType1);
                                        switch (tyTransferData1.getInfoType()) {
                                            case 21031:
                                                dismiss();
                                                break;
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed packed message is logged and its remaining
                                    // entries are skipped, while the loop over the other keys
                                    // continues.
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onUseMapSuccess() {
        // Closing on success also unregisters the data listener through dismiss.
        dismiss();
    }

    @Override
    public void onDeleteMapSuccess() {
        dismiss();
    }
}
