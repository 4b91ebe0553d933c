/*
 * Sends cleaning commands for the main sweeper screen by publishing data-point maps through the
 * base presenter. Each start command runs in two steps. First it publishes the mode dp "107",
 * chosen from whether the view reports a mop, together with dp "1" set false. Only after that
 * publish succeeds is the same map cleared and refilled with the start payload. Pause, resume and
 * stop are single publishes, and getAreaInfo sends three area requests one after another.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;
import com.ps.lib_lds_sweeper.t8.bean.RequestActiveAreaBean;
import com.ps.lib_lds_sweeper.t8.bean.RequestAreaBean;
import com.ps.lib_lds_sweeper.t8.bean.StartAPointCleanBean;
import com.ps.lib_lds_sweeper.t8.bean.StartAreaCleanBean;
import com.ps.lib_lds_sweeper.t8.bean.StartAutoAreaCleanBean;
import com.ps.lib_lds_sweeper.t8.model.T8MainModel;
import com.ps.lib_lds_sweeper.t8.view.T8MainView;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter - T8MainView
 */
public class T8MainPresenter extends T8BasePresenter<T8MainModel, T8MainView> {


    public T8MainPresenter(Context context) {
        super(context);
    }

    @Override
    public T8MainModel initModel() {
        return new T8MainModel(mContext);
    }

    /**
     * Base teardown runs first; the map message helper inherited from the base class is destroyed
     * afterwards, and only if one exists.
     */
    @Override
    public void detach() {
        super.detach();

        if (mT6MapMsgUtil != null) {
            mT6MapMsgUtil.destroy();
        }
    }

    /**
     * continueCleaning and pauseCleaning write the same dp "2" with opposite values in one publish
     * with no callback, so the caller gets no result back.
     */
    public void continueCleaning() {
        Map<String, Object> map = new HashMap<>();
        map.put("2", false);
        publishDps(JSON.toJSONString(map));
    }

    public void pauseCleaning() {
        Map<String, Object> map = new HashMap<>();
        map.put("2", true);
        publishDps(JSON.toJSONString(map));
    }

    /**
     * Only dp "1" set false is sent; unlike the start commands there is no follow-up publish.
     */
    public void stopCleaning() {
        Map<String, Object> map = new HashMap<>();
        map.put("1", false);
        publishDps(JSON.toJSONString(map));

    }

    /**
     * Whole-house start: step one sets the mode and dp "1" false, step two sets dp "1" true and dp
     * "4" to "smart".
     */
    public void globalCleaning() {

        Map<String, Object> map = new HashMap<>();

        if (mView.isCustomModel()) {
            map.put("107", mopInstalled() ? "clean_mop" : "clean");
        } else {
            map.put("107", getStartCleanMode());
        }
        map.put("1", false);

        // The callback captures the map and reuses it. Clearing it before refilling keeps the mode
        // keys out of the second publish. If the first publish fails, no start command is sent.
        publishDps(map, new IResultCallback() {
            @Override
            public void onSuccess() {
                map.clear();
                map.put("1", true);
                map.put("4", "smart");

                publishDps(JSON.toJSONString(map));
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }


    /**
     * The bean is filled before the first publish, so the success callback only has to serialize
     * it.
     */
    public void smartSmartAreaCleaning(List<MapAutoAreaBean> areaIds) {
        StartAutoAreaCleanBean bean = new StartAutoAreaCleanBean();
        for (MapAutoAreaBean areaId : areaIds) {
            // Each id is narrowed to a byte, so ids above 127 wrap, e.g. 200 becomes -56; an empty
            // list adds no ids.
            bean.add((byte) areaId.getAutoAreaId());
        }

        Map<String, Object> map = new HashMap<>();
        if (mView.isCustomModel()) {
            map.put("107", mopInstalled() ? "clean_mop" : "clean");
        } else {
            map.put("107", getStartCleanMode());
        }
        map.put("1", false);

        publishDps(map, new IResultCallback() {
            @Override
            public void onSuccess() {
                map.clear();
                map.put(bean.getDp(), bean.getSendStr());
                publishDps(JSON.toJSONString(map));
            }

            @Override
            public void onError(String code, String error) {
            }
        });

    }

    /**
     * Unlike the other area starts, the mode here comes straight from getStartCleanMode, with no
     * isCustomModel check.
     */
    public void smartAreaCleaning(List<AreaBean> areaBeans) {

        StartAreaCleanBean bean = new StartAreaCleanBean();
        bean.setData(areaBeans);

        // A LinkedHashMap iterates "107" before "1" in insertion order, which the HashMap used
        // elsewhere does not promise.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("107", getStartCleanMode());
        map.put("1", false);

        publishDps(map, new IResultCallback() {
            @Override
            public void onSuccess() {
                map.clear();
                map.put(bean.getDp(), bean.getSendStr());
                publishDps(JSON.toJSONString(map));
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    /**
     * The mode is fixed to "mop" whatever the view's mop state, then the same second step as
     * globalCleaning follows.
     */
    public void mopCleaning() {
        Map<String, Object> map = new HashMap<>();
        map.put("107", "mop");
        map.put("1", false);

        publishDps(map, new IResultCallback() {
            @Override
            public void onSuccess() {

                map.clear();
                map.put("1", true);
                map.put("4", "smart");
                publishDps(JSON.toJSONString(map));
            }

            @Override
            public void onError(String code, String error) {
            }
        });

    }

    /**
     * Returns "clean_mop" when a mop is reported and "clean" otherwise, including when no view is
     * attached.
     */
    private String getStartCleanMode() {
        return mopInstalled() ? "clean_mop" : "clean";
    }

    /**
     * The three publishes go out back to back without waiting for replies: the "get_both" request
     * on dp "16", the active-area request, then the area request that carries isForce.
     */
    @Override
    public void getAreaInfo(boolean isForce) {

        Map<String, Object> requestActicaAreaBean = new HashMap<>();
        requestActicaAreaBean.put("16", "get_both");
        publishDps(JSON.toJSONString(requestActicaAreaBean));

        getActiveAreaInfo(isForce);
        publishDps(new RequestAreaBean(), isForce);
    }

    /**
     * 获取激活分区
     */
    public void getActiveAreaInfo(boolean isForce) {
        RequestActiveAreaBean requestActiveAreaBean = new RequestActiveAreaBean();
        publishDps(requestActiveAreaBean);
    }

    public void pointCleaning(AreaBean areaBean) {
        StartAPointCleanBean aPointCleanBean = new StartAPointCleanBean();
        aPointCleanBean.add(areaBean);

        Map<String, Object> map = new HashMap<>();
        map.put("107", getStartCleanMode());
        map.put("1", false);
        publishDps(map, new IResultCallback() {
            @Override
            public void onSuccess() {
                map.clear();
                map.put(aPointCleanBean.getDp(), aPointCleanBean.getSendStr());
                publishDps(JSON.toJSONString(map));
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    /**
     * Returns false when no view is attached, so each mode choice that consults it falls back to
     * "clean".
     */
    public boolean mopInstalled() {
        if (mView != null) {
            return mView.mopInstalled();
        }
        return false;
    }
}
