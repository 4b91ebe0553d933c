/*
 * Presenter for the main T6 screen that turns the user's cleaning actions into data-point maps and
 * publishes them through the base presenter's publishDps. Each start action works in two steps: it
 * first publishes key 41 with a work mode, then publishes its follow-up command only inside the
 * success callback, so a failed mode publish stops the sequence. The work mode is chosen from the
 * view's mop, water and wind state through mopInstalled and getStartCleanMode. The area refresh
 * sends three requests back to back without waiting for replies, and detach also destroys the
 * map-message helper kept by the base class.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;
import com.ps.lib_lds_sweeper.t6.bean.RequestActiveAreaBean;
import com.ps.lib_lds_sweeper.t6.bean.RequestAreaBean;
import com.ps.lib_lds_sweeper.t6.bean.StartAPointCleanBean;
import com.ps.lib_lds_sweeper.t6.bean.StartAreaCleanBean;
import com.ps.lib_lds_sweeper.t6.bean.StartAutoAreaCleanBean;
import com.ps.lib_lds_sweeper.t6.model.T6MainModel;
import com.ps.lib_lds_sweeper.t6.view.T6MainView;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class T6MainPresenter extends T6BasePresenter<T6MainModel, T6MainView>{

    public T6MainPresenter(Context context) {
        super(context);
    }

    @Override
    public T6MainModel initModel() {
        return new T6MainModel(mContext);
    }

    @Override
    public void detach() {
        super.detach();
        // After the base detach, destroys the map-message helper; the null check lets detach run
        // when no helper exists.
        if (mT6MapMsgUtil != null) mT6MapMsgUtil.destroy();
    }

    /**
     * 继续清扫
     */
    public void continueCleaning() {
        // The mode goes out first, and only on success is key 2 set to false, the same key
        // pauseCleaning sets to true; if the mode publish fails, key 2 is left unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("41", getStartCleanMode());
        publishDps(map, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {
                map.clear();
                map.put("2", false);
                publishDps(JSON.toJSONString(map));
            }
        });

    }
    /**
     * 暂停清扫
     */
    public void pauseCleaning() {

        // A one-step publish: no mode is sent first and the result is not observed.
        Map<String, Object> map = new HashMap<>();
        map.put("2", true);
        publishDps(JSON.toJSONString(map));
    }

    /**
     * 全局清扫
     */
    public void globalCleaning() {
        Map<String, Object> map = new HashMap<>();
        // With a mop installed and water open this picks both_work even when wind is off, where
        // getStartCleanMode would pick only_mop; for example, mop on, water open and wind closed
        // gives {41: both_work, 9: normal}.
        if (mopInstalled()) {
            if (mView.waterIsClose()) {
                map.put("41", "only_sweep");
            } else {
                map.put("41", "both_work");
            }
        } else {
            map.put("41", "only_sweep");
        }
        if (mView.windIsClose()) {
            map.put("9", "normal");
        }
        publishDps(map, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {
                // The same map instance is cleared and refilled with keys 1 true and 4 smart,
                // which are sent only after the mode publish succeeds.
                map.clear();
                map.put("1", true);
                map.put("4", "smart");
                publishDps(JSON.toJSONString(map));
            }
        });
    }


    /**
     * 智能分区清扫
     */
    public void smartSmartAreaCleaning(List<MapAutoAreaBean> list) {

        // Ids are narrowed to byte, so an id above 127 wraps to a negative value, for example 200
        // becomes -56; an empty list still publishes the mode and then the bean's send string.
        StartAutoAreaCleanBean bean = new StartAutoAreaCleanBean();
        for (MapAutoAreaBean mapAutoAreaBean : list) {
            bean.add((byte) mapAutoAreaBean.getAutoAreaId());
        }
        Map<String, Object> map = new HashMap<>();
        map.put("41", getStartCleanMode());
        publishDps(map, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {
                map.clear();
                // The key and the payload both come from the bean rather than from a literal.
                map.put(bean.getDp(), bean.getSendStr());
                publishDps(JSON.toJSONString(map));
            }
        });
    }


    /**
     * 区域清扫
     */
    public void smartAreaCleaning(List<AreaBean> areaBeans) {

        StartAreaCleanBean bean = new StartAreaCleanBean();
        // Area ids are collected in list order and handed to the bean in one setData call.
        List<Integer> data = new ArrayList<>();
        for (AreaBean areaBean1 : areaBeans) {
            data.add(Integer.valueOf(areaBean1.getId()));
        }
        bean.setData(data);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("41", getStartCleanMode());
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
     * 拖地清扫
     */
    public void mopCleaning() {

        // Mode only_mop and key 9 closed are forced whatever the view says; key 10 is set to
        // middle only when the view reports the water closed.
        Map<String, Object> map = new HashMap<>();
        map.put("41", "only_mop");
        map.put("9", "closed");
        if (mView.waterIsClose()) {
            map.put("10", "middle");
        }
        publishDps(map, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {
                map.clear();
                // The follow-up sends only key 4 smart, with no key 1 as in globalCleaning.
                map.put("4", "smart");
                publishDps(JSON.toJSONString(map));
            }
        });
    }

    /**
     * Mopping is included only when a mop is installed and the water is open; then wind closed
     * gives only_mop and wind open gives both_work, and every other case gives only_sweep, for
     * example no mop gives only_sweep without asking the view about water or wind.
     */
    private String getStartCleanMode() {
        String mode ;
        if (mopInstalled() && (!mView.waterIsClose())) {
            if (mView.windIsClose()) {
                mode = "only_mop";
            } else {
                mode = "both_work";
            }
        } else {
            mode = "only_sweep";
        }
        return mode;
    }

    @Override
    public void getAreaInfo(boolean showLoading){
        // Key 16 get_both goes out first, then the active-area request, then the area request that
        // carries the loading flag; none of these publishes waits for the one before it.
        Map<String, Object> map = new HashMap<>();
        map.put("16", "get_both");
        publishDps(JSON.toJSONString(map));
        getActiveAreaInfo(showLoading);
        publishDps(new RequestAreaBean(), showLoading);
    }

    public void getActiveAreaInfo(boolean showLoading){
        publishDps(new RequestActiveAreaBean());
    }

    /**
     * 点清扫
     */
    public void pointCleaning(AreaBean areaBean) {
        // The single AreaBean becomes the point target, and the two-step flow then matches the
        // area-cleaning methods.
        StartAPointCleanBean bean = new StartAPointCleanBean();
        bean.add(areaBean);
        Map<String, Object> map = new HashMap<>();

        map.put("41", getStartCleanMode());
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
     * Returns false when no view is attached, so getStartCleanMode falls to only_sweep without
     * touching mView.
     */
    public boolean mopInstalled() {
        if (mView != null) {
            return mView.mopInstalled();
        }
        return false;
    }

}
