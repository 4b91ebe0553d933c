/*
 * Adds the device-panel queries and updates on top of the offline-warning calls inherited from
 * BasePanelMoreBusiness. Each method builds one session-bound ApiParams with a fixed API name and
 * version, adds the caller's ids as post fields, and passes it with a result class to an inherited
 * async helper. Nothing is returned directly and no fields are kept, so the methods are
 * independent and can be called in any order. Result shapes vary: typed beans, a raw fastjson
 * JSONObject, Integer, Boolean, a list, or a map of untyped values.
 */
package com.calverex.smart.panel.usecase.panelmore.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.panel.usecase.panelmore.bean.DevInfoBean;
import com.calverex.smart.panel.usecase.panelmore.bean.InstructionBean;
import com.calverex.smart.panel.usecase.panelmore.bean.RecommendGoodsBean;
import com.calverex.smart.panel.usecase.panelmore.bean.RssiExtremityBean;
import com.calverex.smart.panel.usecase.panelmore.bean.ThirdControlInnerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PanelMoreBusiness extends BasePanelMoreBusiness{
    public static final String TAG = "PanelMoreBusiness";

    /**
     *      功能模块说明：通过devId获取设备信息的接口
     */

    public void queryDevInfo(String devId, final ResultListener<DevInfoBean> listener) {
        ApiParams apiParams = new ApiParams("thing.m.device.get", "4.1");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, DevInfoBean.class, listener);
    }
    public void queryMeshSubDevInfo(String meshId, String devId, final ResultListener<DevInfoBean> listener) {
        // Mesh sub-devices need both the mesh id and the device id. They use a separate API from
        // queryDevInfo but come back as the same DevInfoBean.
        ApiParams apiParams = new ApiParams("thing.m.device.sub.get", "2.1");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId", meshId);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, DevInfoBean.class, listener);
    }

    public void queryThirdControlList(final ResultListener<ArrayList<ThirdControlInnerBean>> listener) {
        ApiParams apiParams = new ApiParams("thing.m.app.third.party.info", "2.0");
        apiParams.setSessionRequire(true);
        // No post data besides the session; the reply is read as a list of ThirdControlInnerBean.
        asyncArrayList(apiParams, ThirdControlInnerBean.class, listener);
    }

    public void uploadGroupImg(long groupId, String fileName, final ResultListener<String>listener){

        // Updates a group's icon by file name; the reply is read as a plain String.
        ApiParams apiParams =new ApiParams("thing.m.device.group.icon.update", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("groupId", groupId);
        apiParams.putPostData("icon", fileName);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     *      功能模块说明：获取设备信号极值的接口
     */
    public void getRssiExtremity(int type, String devId, final ResultListener<RssiExtremityBean>resultListener){
        ApiParams apiParams = new ApiParams("thing.m.device.rssi.info.query", "1.0");
        apiParams.setSessionRequire(true);
        // type is passed through unchecked as an int next to devId.
        apiParams.putPostData("type", type);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, RssiExtremityBean.class, resultListener);
    }


    /**
     *      功能模块说明：根据pid获取商品信息下方的跳转地址
     */
    public void querySupportRecommendGoods(String site, String pid, final ResultListener<RecommendGoodsBean> resultListener) {
        ApiParams apiParams = new ApiParams("thing.mall.public.app.site.access", "1.0");
        apiParams.setSessionRequire(true);

        // These values are not posted as separate fields. They are put into one map, serialised by
        // fastjson into a JSON string, and sent as the single input field. Example: site "a" and
        // pid "b" give input as one JSON object holding site a, pid b and type 1.
        HashMap map = new HashMap();
        map.put("site", site);
        map.put("pid", pid);
        map.put("type", 1);
        apiParams.putPostData("input", JSON.toJSONString(map));
        asyncRequest(apiParams, RecommendGoodsBean.class, resultListener);
    }
    /**
     * 获取设备默认图标和自定义图标
     */
    public void isDefaultIcon(String devId, final ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("thing.m.device.info.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // JSONObject as the result class keeps the reply as raw fastjson JSON, so callers pick out
        // the fields themselves.
        asyncRequest(apiParams, JSONObject.class, listener);
    }

    /**
     * 重置图标
     */
    public void resetDefaultIcon(String devId, final ResultListener<JSONObject> listener) {

        // Same request shape as isDefaultIcon but sent to the reset endpoint; the reply again
        // comes back as a raw JSONObject.
        ApiParams apiParams = new ApiParams("thing.m.device.icon.reset", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, JSONObject.class, listener);
    }
    /**
     * 查询设备是否支持分享
     */
    public void checkDeviceSupportShare(String devId, final ResultListener<Integer> listener){
        ApiParams apiParams = new ApiParams("thing.m.share.resources.permit", "2.0");
        apiParams.setSessionRequire(true);
        // The device id goes in as resId with resType 1, and the answer comes back as an Integer,
        // not a Boolean.
        apiParams.putPostData("resId", devId);
        apiParams.putPostData("resType", 1);
        asyncRequest(apiParams, Integer.class, listener);
    }


    /**
     * 查询设备转移状态
     */
    public void getMigrationDeviceState(String gwId, ResultListener<Map<String, Object>> listener) {
        ApiParams apiParams = new ApiParams("thing.m.transfer.gw.status", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", gwId);
        // asyncHashMap with Object.class gives a map of untyped values, so callers must cast each
        // entry they read.
        asyncHashMap(apiParams, Object.class, listener);
    }

    /**
     * 查询产品说明书入口是否可见
     *
     * @param pid
     * @param listener
     */
    public void queryShowInstruction(String pid, ResultListener<InstructionBean> listener) {
        ApiParams apiParams = new ApiParams("thing.m.instructions.entrance.visible", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("pid", pid);
        asyncRequest(apiParams, InstructionBean.class, listener);
    }

    /**
     * 查询远程控制是否支持
     *
     * @param gatewayId gwId
     * @param listener  check result listener
     */
    public void checkSupportRemoteControl(String gatewayId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("thing.m.virtual.sub.device.show.switch", "1.0");
        apiParams.setSessionRequire(true);
        // The gateway id is posted under the devId key.
        apiParams.putPostData("devId", gatewayId);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
