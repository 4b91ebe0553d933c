/*
 * Fetches and deletes cleaning-history records for the device and assembles the map data of one
 * record. getCleanHistory goes through the model with an offset and limit. deleteHistory and
 * getMapDetails call named APIs directly on the SDK's request instance. getMapDetails fetches map
 * data page by page, calling itself again with each response's start row while the server reports
 * more pages. It hands the view one combined list at the end. Chunks live in the shared
 * mapDataList between pages, so only one map fetch may be in flight at a time.
 */
package com.caldator.rg.sweeper.t7.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.d7.bean.D7MapDetailsBean;
import com.caldator.rg.sweeper.t7.bean.T7ClearRecordBean;
import com.caldator.rg.sweeper.t7.model.T7ClearRecordModel;
import com.caldator.rg.sweeper.t7.view.T7ClearRecordView;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T7ClearRecordPresenter extends BasePresenter<T7ClearRecordModel, T7ClearRecordView> {

    /**
     * Accumulates map chunks across the paged requests of getMapDetails; it is cleared when a fetch
     * completes, fails or stops, so each fetch starts empty.
     */
    private final List<String> mapDataList = new ArrayList<>();

    public T7ClearRecordPresenter(Context context) {
        super(context);
    }

    @Override
    public T7ClearRecordModel initModel() {
        return new T7ClearRecordModel(mContext);
    }

    //查询扫地记录
    public void getCleanHistory(int offset, int limit) {
        // offset and limit go to the model unchanged, so the caller owns the paging window.
        Map<String, Object> map = new HashMap<>();
        map.put("devId", CheckDevice.DEVICE_ID);
        map.put("offset", offset);
        map.put("limit", limit);
        mModel.getCleanHistory(map, new IThingDataCallback<T7ClearRecordBean>() {
            @Override
            public void onSuccess(T7ClearRecordBean datas) {
                // Logs the whole bean as JSON via fastjson. This method never shows the loading
                // overlay itself.
                LogUtils.d("查询清扫记录成功  latest = {}", JSON.toJSONString(datas));
                if (mView != null) {
                    mView.getCleanHistorySuccess(datas);
                }
            }

            @Override
            public void onError(String code, String message) {
                if (mView != null) {
                    message += "(10000)";
                    mView.getCleanHistoryFailed(message);
                    mView.hideTransLoadingView();
                }
            }
        });
    }


    /**
     * 删除扫地历史
     * tuya.m.sweeper.cleaning.history.delete
     *
     * @param devId       设备id
     * @param subRecordId 扫地记录的id
     */
    public void deleteHistory(String devId, String subRecordId) {
        mView.showTransLoadingView();
        // The device id comes from the caller here, not from CheckDevice.DEVICE_ID, and the record
        // id is sent under the key "uuid".
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("devId", devId);
        hashMap.put("uuid", subRecordId);
        // Uses API version "1.0". The response is read as a raw String and only logged.
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.sweeper.cleaning.history.delete", "1.0", hashMap, String.class,
                new IThingDataCallback<String>() {
                    @Override
                    public void onSuccess(String datas) {
                        LogUtils.d("删除清扫记录成功  latest = {}", datas);
                        if (mView != null) {
                            mView.deleteSuccess();
                            mView.hideTransLoadingView();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (mView != null) {
                            // The SDK message is forwarded as it is, without the "(10000)" suffix
                            // that getCleanHistory adds.
                            mView.deleteFailed(message);
                            mView.hideTransLoadingView();
                        }
                    }
                });
    }

    //获取地图详情
    public void getMapDetails(final int subRecordId, String startRow) {
        // Each page asks for up to 500 entries starting at startRow. The first call passes the
        // caller's start row; later calls pass the row returned by the previous page.
        Map<String, Object> map = new HashMap<>();
        map.put("devId", CheckDevice.DEVICE_ID);
        map.put("subRecordId", subRecordId);
        map.put("start", startRow);
        map.put("size", 500);
        mView.showTransLoadingView();
        LogUtils.d("subRecordId = " + subRecordId);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.media.detail", "2.0", map, D7MapDetailsBean.class,
                new IThingDataCallback<D7MapDetailsBean>() {
                    @Override
                    public void onSuccess(D7MapDetailsBean datas) {
                        // A page with a null or empty data list adds nothing, but its hasNext
                        // value still decides whether paging continues.
                        if (datas.getDataList() != null && datas.getDataList().size() > 0) {
                            mapDataList.addAll(datas.getDataList());
                        }
                        LogUtils.d("查询清扫记录成功  latest = {}", JSON.toJSONString(datas));
                        if (mView != null) {
                            // Paging stops only when hasNext is false. For example, a record split
                            // over three pages makes three requests, appends the chunks in arrival
                            // order, and calls getMapDetailsSuccess once with all of them.
                            if (datas.isHasNext()) {
                                getMapDetails(subRecordId, datas.getStartRow());
                            } else {
                                // The view gets a copy, so clearing mapDataList right after does
                                // not empty the list it received.
                                mView.getMapDetailsSuccess(new ArrayList<>(mapDataList));
                                mapDataList.clear();
                                mView.hideTransLoadingView();
                            }
                        } else {
                            // If the view has gone mid-fetch, no further page is requested and the
                            // partial data is dropped.
                            mapDataList.clear();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // A failure on any page discards the chunks from earlier pages, so the
                        // view never receives a partial map.
                        mapDataList.clear();
                        if (mView != null) {
                            mView.getMapDetailsFailed(message);
                            mView.hideTransLoadingView();
                        }
                    }
                });

    }
}
