/*
 * Turns user cleaning actions into data-point messages for the robot, reading view state (robot
 * info, mop, water) to choose the values. Most start actions work in two steps. A first publish
 * sets the work mode under "41" and sets "1" to false. Only that publish's success callback sends
 * the start message, so if the first send fails nothing more is sent. Publishing, the model and
 * the view come from T7BasePresenter.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;
import com.ps.lib_lds_sweeper.t7.bean.RequestActiveAreaBean;
import com.ps.lib_lds_sweeper.t7.bean.RequestAreaBean;
import com.ps.lib_lds_sweeper.t7.bean.StartAPointCleanBean;
import com.ps.lib_lds_sweeper.t7.bean.StartAreaCleanBean;
import com.ps.lib_lds_sweeper.t7.bean.StartAutoAreaCleanBean;
import com.ps.lib_lds_sweeper.t7.model.T7MainModel;
import com.ps.lib_lds_sweeper.t7.util.T7Util;
import com.ps.lib_lds_sweeper.t7.view.T7MainView;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class T7MainPresenter extends T7BasePresenter<T7MainModel, T7MainView> {

    public T7MainPresenter(Context context) {
        super(context);
    }

    @Override
    public T7MainModel initModel() {
        return new T7MainModel(mContext);
    }

    @Override
    public void detach() {
        super.detach();
        // Runs after the base detach. The inherited mT6MapMsgUtil may never have been set, so it
        // is destroyed only when present.
        if (mT6MapMsgUtil != null) mT6MapMsgUtil.destroy();
    }

    //region 清扫控制
    /**
     * 继续清扫
     */
    public void continueCleaning() {
        Map<String, Object> map = new HashMap<>();

        // Before resuming, the mode under "41" is matched to the mop. With a mop fitted,
        // only_sweep becomes both_work. Without one, both_work or only_mop becomes only_sweep. Any
        // other case leaves "41" out of the message. Example: no mop and mode only_mop sends
        // {"41":"only_sweep","2":false}.
        String mode = T7Util.getStringDp(mView.getRobotInfo(), "41");
        if (mopInstalled()) {
            if (TextUtils.equals(mode, "only_sweep")) {
                map.put("41", "both_work");
            }
        } else {
            if (TextUtils.equals(mode, "both_work") || TextUtils.equals(mode, "only_mop")) {
                map.put("41", "only_sweep");
            }
        }

        // The same key pauseCleaning sets to true is sent here as false.
        map.put("2", false);
        publishDps(JSON.toJSONString(map));
    }

    /**
     * 暂停清扫
     */
    public void pauseCleaning() {
        Map<String, Object> map = new HashMap<>();
        map.put("2", true);
        publishDps(JSON.toJSONString(map));
    }

    /**
     * 全局清理
     */
    public void globalCleaning() {
        Map<String, Object> map = new HashMap<>();
        if (mView.isCustomModel()) {
            map.put("41", getStartCleanMode());
        } else {
            map.put("41", getStartCleanMode());
        }
        // This first message sets the mode and "1". The start below is sent only after this
        // publish succeeds.
        map.put("1", false);
        publishDps(map, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
                // 开始清扫
                map.clear();
                // The map captured by the callback is cleared and reused, so the second message
                // carries only "1" true and "4" smart, not the mode again.
                map.put("1", true);
                map.put("4", "smart");
                publishDps(JSON.toJSONString(map));
            }
        });
    }

    /**
     * 智能区域清扫
     */
    public void smartSmartAreaCleaning(List<MapAutoAreaBean> list) {
        StartAutoAreaCleanBean bean = new StartAutoAreaCleanBean();
        for (MapAutoAreaBean info : list) {
            // Each selected automatic area id is cast to a byte and added to the bean.
            bean.add((byte) (info.getAutoAreaId()));
        }
        Map<String, Object> map = new HashMap<>();
        if (mView.isCustomModel()) {
            map.put("41", getStartCleanMode());
        } else {
            map.put("41", getStartCleanMode());
        }
        map.put("1", false);
        publishDps(map, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
                map.clear();
                // The second step sends the bean under its own data point and encoded string,
                // instead of the "1"/"4" start that globalCleaning uses.
                map.put(bean.getDp(), bean.getSendStr());
                publishDps(JSON.toJSONString(map));
            }
        });
    }

    /**
     * 区域清扫
     */
    public void smartAreaCleaning(List<AreaBean> list) {
        StartAreaCleanBean bean = new StartAreaCleanBean();
        bean.setData(list);
        // A LinkedHashMap keeps "41" ahead of "1" in insertion order. The mode and area payload
        // follow the same two-step sequence as the other start actions.
        LinkedHashMap map = new LinkedHashMap();
        map.put("41", getStartCleanMode());
        map.put("1", false);
        publishDps(map, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
                map.clear();
                map.put(bean.getDp(), bean.getSendStr());
                publishDps(JSON.toJSONString(map));
            }
        });
    }

    /**
     * 单点清扫
     */
    public void pointCleaning(AreaBean areaBean) {
        StartAPointCleanBean bean = new StartAPointCleanBean();
        // Only the one given point goes into the bean; the start then follows the same two-step
        // sequence.
        bean.add(areaBean);
        Map<String, Object> map = new HashMap<>();
        map.put("41", getStartCleanMode());
        map.put("1", false);
        publishDps(map, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {
                map.clear();
                map.put(bean.getDp(), bean.getSendStr());
                publishDps(JSON.toJSONString(map));
            }
        });
    }

    public void mopCleaning() {
        Map<String, Object> map = new HashMap<>();
        // "41" is forced to only_mop whatever mopInstalled reports. When the view says the water
        // is closed, "10" is set to middle in the same first message.
        map.put("41", "only_mop");
        map.put("1", false);
        if (mView.waterIsClose()) map.put("10", "middle");
        publishDps(map, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
                // 开始清扫
                map.clear();
                map.put("1", true);
                map.put("4", "smart");
                publishDps(JSON.toJSONString(map));
            }
        });
    }

    //endregion

    private String getStartCleanMode() {
        // With no view attached, mopInstalled answers false, so the mode falls back to only_sweep.
        return mopInstalled() ? "both_work" : "only_sweep";
    }

    //region 地图相关
    @Override
    public void getAreaInfo(boolean isGetAll) {
        Map<String, Object> map = new HashMap<>();
        // Three requests go out in this order: "16" get_both, the active-area request, then the
        // area request carrying isGetAll.
        map.put("16", "get_both");
        publishDps(JSON.toJSONString(map));
        getActiveAreaInfo(isGetAll);
        publishDps(new RequestAreaBean(), isGetAll);
    }

    /**
     * 获取当前活跃区域信息
     */
    public void getActiveAreaInfo(boolean isGetAll) {
        publishDps(new RequestActiveAreaBean());
    }

    //endregion

    /**
     * 是否安装拖布
     */
    public boolean mopInstalled() {
        // A missing view is treated as no mop rather than dereferenced.
        if (mView != null) {
            return mView.mopInstalled();
        }
        return false;
    }
}
