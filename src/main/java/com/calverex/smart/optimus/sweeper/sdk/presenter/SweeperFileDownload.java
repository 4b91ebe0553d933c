/*
 * Handles file downloads for one sweeper device, using two channels. One is HTTP requests through
 * SweeperFileDownloadBusiness: the file list (full or paged), confirming a download, and querying
 * progress. The other is an MQTT retain-channel listener that pushes status and progress to an
 * ISweeperFileDownloadListener. registerDownloadListener builds a listener that accepts only
 * messages whose protocol equals FILE_DOWNLOAD_PROTOCOL and whose dataId equals the device id. It
 * then turns each message's status into a result or a progress call. onDestroy tears down the HTTP
 * side first and then unregisters the MQTT listener.
 */
package com.calverex.smart.optimus.sweeper.sdk.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.ISweeperFileDownloadListener;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperFileDownload;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperDownloadBean;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListPageBean;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperProgressbean;
import com.calverex.smart.optimus.sweeper.api.enums.SweeperFileDownloadEnum;
import com.calverex.smart.optimus.sweeper.sdk.business.SweeperFileDownloadBusiness;

import java.util.ArrayList;

public class SweeperFileDownload implements IThingSweeperFileDownload {
    /**
     * Incoming MQTT messages whose protocol field differs from this value are ignored by the
     * download listener.
     */
    private static final int FILE_DOWNLOAD_PROTOCOL = 61;
    private String mDevId;
    /**
     * Fetched once in the constructor; if it is null, registering and unregistering listeners only
     * log or do nothing.
     */
    private IThingMqttChannel iThingMqttChannel;
    /**
     * Holds the most recently built MQTT listener, which is the one unRegisterDownloadListener
     * removes.
     */
    private IThingMqttRetainChannelListener mMqttListener;
    private SweeperFileDownloadBusiness fileDownloadBusiness;
    private final String TAG = "ThingFileDownload";

    /**
     * Binds this instance to one device id, which is used both to filter MQTT messages and in
     * every HTTP request.
     */
    public SweeperFileDownload(String devId) {
        iThingMqttChannel = ThingHomeSdk.getMqttChannelInstance();
        fileDownloadBusiness = new SweeperFileDownloadBusiness();
        mDevId = devId;
    }

    @Override
    public void registerDownloadListener(ISweeperFileDownloadListener listener) {
        // Each call unregisters the previous listener before replacing mMqttListener.
        unRegisterDownloadListener();
        // The new listener captures the caller's listener, so a null argument still registers an
        // MQTT listener that then ignores every message.
        mMqttListener = new IThingMqttRetainChannelListener() {
            @Override
            public void onMessageReceived(MqttMessageBean mqttMessageBean) {
                if (mqttMessageBean != null
                        && mqttMessageBean.getProtocol() == FILE_DOWNLOAD_PROTOCOL
                        && listener != null) {
                    // Compares against the bound device so that file events for other devices on
                    // the shared channel are dropped.
                    if (mqttMessageBean.getDataId().equals(mDevId)) {
                        try {
                            L.d(TAG,"message:" + mqttMessageBean.getData() +
                                    " protocol:" + mqttMessageBean.getProtocol() + " dataId:" + mqttMessageBean.getDataId());
                            // Reads the nested "data" object of the message payload as a
                            // SweeperDownloadBean; its own getData() then supplies the status and
                            // rate.
                            SweeperDownloadBean sweeperDownloadBean = mqttMessageBean.getData().getObject("data", SweeperDownloadBean.class);
                            String type = sweeperDownloadBean.getType();
                            int status = sweeperDownloadBean.getData().getStatus();
                            // Maps the status in this order: it checks failed first, then success,
                            // and treats any other status as in progress. For example, a status
                            // equal to neither enum type leads to onProgress(type, rate) with the
                            // bean's rate.
                            if (status == SweeperFileDownloadEnum.DOWNLOAD_FAILED.getType()) {
                                listener.onResultStatus(type,SweeperFileDownloadEnum.DOWNLOAD_FAILED);
                            } else if (status == SweeperFileDownloadEnum.DOWNLOAD_SUCCESS.getType()) {
                                listener.onResultStatus(type, SweeperFileDownloadEnum.DOWNLOAD_SUCCESS);
                            } else {
                                int rate = sweeperDownloadBean.getData().getRate();
                                listener.onProgress(type, rate);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            L.e(TAG, "data error");
                        }

                    }
                }
            }
        };
        // If the channel is null, the listener is still kept in mMqttListener but never
        // registered, so no events arrive.
        if (iThingMqttChannel != null) {
            iThingMqttChannel.registerMqttRetainChannelListener(mMqttListener);
        } else {
            L.e(TAG, "iThingMqttChannel = null");
        }
    }

    @Override
    public void unRegisterDownloadListener() {
        // mMqttListener is not cleared here, so a later call unregisters the same listener again.
        if (mMqttListener != null && iThingMqttChannel != null) {
            iThingMqttChannel.unRegisterMqttRetainChannelListener(mMqttListener);
        }
    }

    @Override
    public void getFileList(final IThingResultCallback<ArrayList<SweeperFileListInfoBean>> callback) {
        // This overload returns the whole file list as an ArrayList, while the overload taking
        // offset and limit returns one SweeperFileListPageBean page.
        fileDownloadBusiness.getFileList(mDevId, new Business.ResultListener<ArrayList<SweeperFileListInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<SweeperFileListInfoBean> sweeperFileListInfoBeans, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(),businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<SweeperFileListInfoBean> sweeperFileListInfoBeans, String s) {
                if (callback != null) {
                    callback.onSuccess(sweeperFileListInfoBeans);
                }
            }
        });
    }

    @Override
    public void getFileList(int offset, int limit, final IThingResultCallback<SweeperFileListPageBean> callback) {
        fileDownloadBusiness.getFileList(mDevId, offset, limit, new Business.ResultListener<SweeperFileListPageBean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, SweeperFileListPageBean s, String s2) {

                if (callback != null) {
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, SweeperFileListPageBean s, String s2) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }
        });
    }

    @Override
    public void confirmDownload(long fileId, final IThingResultCallback<Integer> callback) {

        fileDownloadBusiness.confirmDownload(fileId, mDevId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s2) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s2) {
                // The success payload is a JSON string that is parsed even when callback is null.
                // onSuccess fires only if the object has a "status" key, so a payload without it
                // leaves the callback with neither success nor error.
                JSONObject jsonObject = JSON.parseObject(s);
                if (callback != null) {
                    if (jsonObject.containsKey("status")) {
                        callback.onSuccess(jsonObject.getInteger("status"));
                    }
                }

            }
        });
    }

    @Override
    public void queryProgress(final IThingResultCallback<SweeperProgressbean> callback) {
        // Polls progress over HTTP, as an alternative to the progress pushed through the MQTT
        // listener.
        fileDownloadBusiness.queryProgress(mDevId, new Business.ResultListener<SweeperProgressbean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, SweeperProgressbean s, String s2) {
                if (callback != null) {
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, SweeperProgressbean s, String s2) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(),businessResponse.getErrorMsg());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Tears down the HTTP business object before removing the MQTT listener.
        fileDownloadBusiness.onDestroy();
        unRegisterDownloadListener();
    }
}
