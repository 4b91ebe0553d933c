/*
 * Declares the operations a container can call on the AI assistant plugin: reading, adding,
 * changing and removing stored chat records, sending messages, subscribing to pushed messages, and
 * querying or switching speech features. Every method except onAIAssistantChange answers through
 * two callbacks, a success callback whose result may carry a typed payload and an error callback
 * with an untyped result. Request details travel in bean parameters. The implementation below
 * gives each method its behaviour.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.CloseDbSourceReq;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.DeleteReq;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.HistoryReq;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.HistoryRes;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.InsertInfo;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.ReceiveBean;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.SendReq;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.SendRes;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.SingleReq;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.SingleRes;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.SpeechDisplayType;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.UpdateInfo;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.WebSocketRequestInfo;

public interface ITUNIAIAssistantManagerSpec {

    /**
     * The history comes back inside HistoryRes; the implementation below fills it with the
     * matching records serialized as one JSON string.
     */
    void getAIAssistantHistory(HistoryReq params, ITUNIChannelCallback<ThingPluginResult<HistoryRes>> success, ITUNIChannelCallback<ThingPluginResult> error);

    void deleteAIAssistant(DeleteReq params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void sendAIAssistant(SendReq params, ITUNIChannelCallback<ThingPluginResult<SendRes>> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * Takes no request bean; the implementation below uses this call to start listening for pushed
     * messages, which it then reports through onAIAssistantChange.
     */
    void createAIAssistant(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * Only hands out a fresh id; sendAIAssistant accepts such an id and generates its own when
     * none is given.
     */
    void getAIAssistantRequestId(ITUNIChannelCallback<ThingPluginResult<WebSocketRequestInfo>> success, ITUNIChannelCallback<ThingPluginResult> error);

    void insertAIAssistantInfo(InsertInfo params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void updateAIAssistantInfo(UpdateInfo params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void getSpeechDisplayType(ITUNIChannelCallback<ThingPluginResult<SpeechDisplayType>> success, ITUNIChannelCallback<ThingPluginResult> error);

    void disableAIAssistant(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void enableAIAssistant(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void deleteAIAssistantDbSource(CloseDbSourceReq params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void getSingleAIAssistant(SingleReq params, ITUNIChannelCallback<ThingPluginResult<SingleRes>> success, ITUNIChannelCallback<ThingPluginResult> error);

    void isSupportOldSpeech(ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * The only method without callbacks: it is the outward channel for pushed messages rather than
     * a request from the container.
     */
    void onAIAssistantChange( ReceiveBean content);
}
