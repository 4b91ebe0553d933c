/*
 * Connects a container's AI assistant calls to a local chat-history database, a message service
 * and a speech service, answering each call through its success or error callback. The history,
 * delete, send, insert and update operations run their work on the io executor, while the other
 * operations run on the calling thread. Sending hands the message to AIServiceManager and then
 * stores it as a history record whatever the send outcome, so the stored code shows whether
 * delivery failed. createAIAssistant registers a listener that keeps only messages of the current
 * home and emits them through onAIAssistantChange as container events. For each request id, the
 * first message that is not a finish message is replaced by the accumulated text, and later ones
 * pass unchanged. onContainerDestroy removes that listener.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.CloseDbSourceReq;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.DataData;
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
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.AIDBManager;
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.AIServiceManager;
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.TextNlgQueueManager;
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistory;
import com.calverex.smart.plugin.tuniaiassistantmanager.helper.EventUtils;
import com.calverex.smart.plugin.tuniaiassistantmanager.helper.Utils;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.speech.api.AbsSpeechProtocolService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AI Assistant Module
 */
public class TUNIAIAssistantManager extends ThingBaseUniPlugin implements ITUNIAIAssistantManagerSpec {

    /**
     * Set only by createAIAssistant; onContainerDestroy checks it to decide whether a listener
     * needs removing, so it stays null until createAIAssistant has run.
     */
    private AIServiceManager.OnMessageListener messageListener;

    // 某个requestId是否返回过已有TOTAL消息
    private final Map<String, Boolean> hasBackTotalMessageMap = new ConcurrentHashMap<>();

    /**
     * The context given here becomes the inherited context that the dbManager field initializer
     * reads.
     */
    public TUNIAIAssistantManager(TUNIContext context) {
        super(context);
    }

    /**
     * Fetch AI assistant chat records from the local database, page by page.
     */
    @Override
    public void getAIAssistantHistory(HistoryReq params, ITUNIChannelCallback<ThingPluginResult<HistoryRes>> success,
                                      ITUNIChannelCallback<ThingPluginResult> error) {
        L.i(Utils.TAG, "getAIAssistantHistory req.params=" + JSON.toJSONString(params));
        // The database query runs on the io executor, so this method returns at once and both
        // callbacks fire from that background thread.
        ThreadEnv.io().execute(() -> {
            try {
                List<Map<String, Object>> listPage = dbManager.getListPage(params);
                HistoryRes res = new HistoryRes();
                // The page of rows is flattened into a single JSON string, so the container
                // receives text and must parse it itself.
                res.data = JSON.toJSONString(listPage);
                TUNIResultUtil.success(success, res);
                L.i(Utils.TAG, "getAIAssistantHistory res.data =" + res.data);
            } catch (Exception e) {
                L.e(Utils.TAG, "error: getAIAssistantHistory " + e);
                // Any failure in the query or serialization is reported as a database error
                // carrying the exception text.
                TUNIResultUtil.error(error, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, e.toString());
            }

        });
    }

    /**
     * Delete a local AI assistant chat record
     * @param req Request information for deleting historical information in the AI assistant
     * @param success Delivery success callback
     * @param error Delivery failure information
     */
    @Override
    public void deleteAIAssistant(DeleteReq req, ITUNIChannelCallback<ThingPluginResult> success,
                                  ITUNIChannelCallback<ThingPluginResult> error) {
        L.i(Utils.TAG, "deleteAIAssistant primaryId=" + req.primaryId);
        ThreadEnv.io().execute(() -> {
            try {
                // A null primaryId throws here inside the try, so it reaches the error callback as
                // a database error instead of escaping the executor task.
                dbManager.deleteTextAndSkill(req.primaryId.intValue());
                TUNIResultUtil.success(success);
            } catch (Exception e) {
                L.e(Utils.TAG, "error: deleteAIAssistant " + e.toString());
                TUNIResultUtil.error(error, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, e.toString());
            }
        });
    }

    /**
     * Send a message to the AI assistant and store it in the local database
     * @param sendReq message to send
     * @param success success
     * @param error Delivery failure information
     */
    @Override
    public void sendAIAssistant(SendReq sendReq, ITUNIChannelCallback<ThingPluginResult<SendRes>> success,
                                ITUNIChannelCallback<ThingPluginResult> error) {
        L.i(Utils.TAG, "sendAIAssistant");
        ThreadEnv.io().execute(() -> {
            String requestId;
            // A caller-supplied id is kept so the send can be matched to an id obtained earlier
            // from getAIAssistantRequestId; a null or empty id gets a new one.
            if (TextUtils.isEmpty(sendReq.requestId)) {
                requestId = Utils.createRequestId();
            } else {
                requestId = sendReq.requestId;
            }
            String code;
            try {
                // Malformed options JSON throws here, which lands in the catch below and ends the
                // task before anything is written to the database.
                JSONObject optionMap = JSON.parseObject(sendReq.options);
                // The service's boolean result is turned into a status code: true gives "200",
                // false gives "-2001".
                code = AIServiceManager.getInstance().sendMessage(
                        requestId,
                        Utils.getCurrentHomeId(),
                        sendReq.type,
                        sendReq.block,
                        optionMap
                ) ? "200" : "-2001";
            } catch (Exception e) {
                L.e(Utils.TAG, "error:sendAIAssistant send e=" + e);
                TUNIResultUtil.error(error, TUNIPluginError.BizKIT_AI_WS_ERROR, e.toString());
                // Returning here means a send exception produces neither a stored record nor a
                // fail tracking event.
                return;
            }
            // The message text follows the code, for example "-2001" gives "send failed".
            String message = "-2001".equals(code) ? "send failed" : "success";

            try {
                // Write the sent message to the database
                String dataType = "SKILL".equals(sendReq.type) ? "SKILL_FINISH" : "TEXT_FINISH";
                DataData dataData = new DataData(dataType, sendReq.block, null);
                Long now = System.currentTimeMillis();
                // The record is stored even when the send failed, keeping the "-2001" code;
                // creation and update times share the same timestamp.
                ThingAIHistory historyData = ThingAIHistory.Companion.createSendMessageObj(code,
                        message,
                        requestId,
                        Utils.getUserIdMD5(),
                        Utils.getCurrentHomeId(), JSON.toJSONString(dataData),
                        now, now, dataType);
                Long primaryId = dbManager.insert(historyData);
                SendRes res = new SendRes();
                res.requestId = requestId;
                // If the insert returns no id, res.primaryId keeps its default value while the
                // result is still reported as success.
                if (primaryId != null) {
                    res.primaryId = primaryId.intValue();
                }
                res.code = code;
                TUNIResultUtil.success(success, res);
                /// 打点
                EventUtils.getInstance().eventSendAiassistantSuccess(Utils.getCurrentHomeId(), requestId);
                L.i(Utils.TAG, "sendAIAssistant code=" + code + ",message=" + message);
            } catch (Exception e) {
                L.e(Utils.TAG, "error:sendAIAssistant insert e=" + e);
                TUNIResultUtil.error(error, TUNIPluginError.BizKIT_AI_WS_ERROR, "insert db error e=" + e);
                // Reached only when storing or reporting fails, so the container gets a
                // message-service error code even though the send itself may have gone through.
                EventUtils.getInstance().eventSendAiassistantFail(Utils.getCurrentHomeId(), requestId);
            }
        });
    }

    /**
     * Field initializers run after super(context) returns, so the inherited context is already set
     * here; the manager is obtained from AIDBManager's getInstance with the application context.
     */
    private final AIDBManager dbManager = AIDBManager.Companion.getInstance(context.getContext().getApplicationContext());

    /**
     * Listen for AI assistant push messages of the current home and forward them to the container
     * @param success success
     * @param error error
     */
    @Override
    public void createAIAssistant(ITUNIChannelCallback<ThingPluginResult> success,
                                  ITUNIChannelCallback<ThingPluginResult> error) {
        L.i(Utils.TAG, "createAIAssistant");

        // Each pushed message takes one of three paths: finish messages of type SKILL_FINISH or
        // CUSTOM_FINISH are forwarded as received; a request id already marked in
        // hasBackTotalMessageMap is forwarded as received; otherwise the payload is replaced by a
        // TEXT_START block holding the accumulated text and the id is marked. Example: the first
        // chunk for request R goes out as TEXT_START with the full text so far, and the next chunk
        // for R goes out unchanged.
        messageListener = data -> {
            L.i(Utils.TAG, " messageListener = " + data);
            // Messages with a null home id or another home's id are logged and dropped.
            if (data.getHomeId() != null && data.getHomeId().equals(Utils.getCurrentHomeId())) {
                if (data.getData() != null
                        && ("SKILL_FINISH".equals(data.getData().getType()) || "CUSTOM_FINISH".equals(data.getData().getType()))) {
                    ReceiveBean body = new ReceiveBean();
                    body.data = JSON.toJSONString(data);
                    onAIAssistantChange(body);
                } else if (hasBackTotalMessageMap.get(data.getRequestId()) == Boolean.TRUE) {
                    ReceiveBean body = new ReceiveBean();
                    body.data = JSON.toJSONString(data);
                    onAIAssistantChange(body);
                } else {
                    /// 第一次需要先返回总消息,后续只返回增量
                    String totalText = TextNlgQueueManager.INSTANCE.getTotalText(data.getHomeId(), data.getRequestId());
                    // The incoming message is changed in place before serialization, so its
                    // original chunk is replaced by the full accumulated text.
                    data.setData(new DataData("TEXT_START", totalText, null));
                    ReceiveBean body = new ReceiveBean();
                    body.data = JSON.toJSONString(data);
                    onAIAssistantChange(body);
                    // The mark is set after the event is sent, so every later message for this id
                    // takes the branch above.
                    hasBackTotalMessageMap.put(data.getRequestId(), true);
                }
            } else {
                L.w(Utils.TAG, "messageListener：current msg not in current home");
            }
        };

        // Calling createAIAssistant again builds a new listener and overwrites messageListener
        // before registering it.
        AIServiceManager.getInstance().setOnListener(messageListener);
        // Success is reported as soon as the listener is registered; the error callback is never
        // used here.
        TUNIResultUtil.success(success);
    }

    @Override
    public void getAIAssistantRequestId(ITUNIChannelCallback<ThingPluginResult<WebSocketRequestInfo>> success,
                                        ITUNIChannelCallback<ThingPluginResult> error) {
        L.i(Utils.TAG, "getAIAssistantRequestId");
        WebSocketRequestInfo webSocketRequestInfo = new WebSocketRequestInfo();
        // The new id is only returned, not stored, so nothing ties it to a later send beyond the
        // caller passing it back.
        webSocketRequestInfo.requestId = Utils.createRequestId();
        TUNIResultUtil.success(success, webSocketRequestInfo);
    }

    @Override
    public void insertAIAssistantInfo(InsertInfo params,
                                      ITUNIChannelCallback<ThingPluginResult> success,
                                      ITUNIChannelCallback<ThingPluginResult> error) {
        L.i(Utils.TAG, "insertAIAssistantInfo");
        ThreadEnv.io().execute(() -> {
            try {
                Long now = System.currentTimeMillis();
                // The primary id is passed as null for the new row; a null or non-numeric source
                // makes Integer.valueOf throw NumberFormatException, which the catch turns into a
                // database error.
                ThingAIHistory data = new ThingAIHistory(null, params.code, params.message, params.requestId, Utils.getUserIdMD5(),
                        Utils.getCurrentHomeId(), Integer.valueOf(params.source), params.data, now, now, params.type);
                dbManager.insert(data);
                TUNIResultUtil.success(success);
            } catch (Exception e) {
                L.e(Utils.TAG, "error: insertAIAssistantInfo e=" + e);
                TUNIResultUtil.error(error, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, e.toString());
            }
        });
    }

    @Override
    public void updateAIAssistantInfo(UpdateInfo params, ITUNIChannelCallback<ThingPluginResult> success,
                                      ITUNIChannelCallback<ThingPluginResult> error) {
        L.i(Utils.TAG, "updateAIAssistantInfo req=" + JSON.toJSONString(params));
        ThreadEnv.io().execute(() -> {
            try {
                ThingAIHistory oldData = dbManager.getById(params.primaryId);
                L.d(Utils.TAG, "updateAIAssistantInfo old=" + JSON.toJSONString(oldData));
                // Only fields the caller supplied overwrite the stored row; for example sending
                // just message changes the message and keeps the stored data, code and source.
                if (oldData != null) {
                    if (params.data != null) {
                        oldData.setData(params.data);
                    }
                    if (params.code != null) {
                        oldData.setCode(params.code);
                    }
                    if (params.message != null) {
                        oldData.setMessage(params.message);
                    }
                    if (params.source != null) {
                        try {
                            oldData.setSource(Integer.valueOf(params.source));
                        } catch (NumberFormatException e) {
                            L.e(Utils.TAG, "params exception by source , must be 1 or 2");
                            TUNIResultUtil.error(error, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, "params exception by source , must be 1 or 2");
                            // Returning here skips the update, so fields already changed on
                            // oldData in memory are not saved either.
                            return;
                        }
                    }
                    dbManager.update(oldData);
                    TUNIResultUtil.success(success);
                } else {
                    L.e(Utils.TAG, "updateAIAssistantInfo error: con not find the primaryId = " + params.primaryId);
                    TUNIResultUtil.error(error, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, "con not find the primaryId = " + params.primaryId);
                }
            } catch (Exception e) {
                L.e(Utils.TAG, "error: updateAIAssistantInfo e=" + e);
                TUNIResultUtil.error(error, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, e.toString());
            }
        });
    }

    @Override
    public void getSpeechDisplayType(ITUNIChannelCallback<ThingPluginResult<SpeechDisplayType>> success,
                                     ITUNIChannelCallback<ThingPluginResult> error) {
        L.i(Utils.TAG, "getSpeechDisplayType");
        AbsSpeechProtocolService channelService = MicroContext.findServiceByInterface(AbsSpeechProtocolService.class.getName());
        // The speech service is looked up at each call; a missing service or no cached display
        // type both end in the error callback.
        if (channelService != null && channelService.currentSpeechDisplayTypeFromCache() != null) {
            SpeechDisplayType res = new SpeechDisplayType();
            res.type = channelService.currentSpeechDisplayTypeFromCache().getType();
            TUNIResultUtil.success(success, res);
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.BizKIT_AI_ASSISTANT_ERROR, "channelService == null or type == null");
        }
    }

    @Override
    public void disableAIAssistant(ITUNIChannelCallback<ThingPluginResult> success,
                                   ITUNIChannelCallback<ThingPluginResult> error) {
        L.i(Utils.TAG, "disableAIAssistant");
        // The try block turns an exception from the speech service into the error callback.
        try {
            AbsSpeechProtocolService channelService = MicroContext.findServiceByInterface(AbsSpeechProtocolService.class.getName());
            if (channelService != null) {
                channelService.disableAIAssistant();
                TUNIResultUtil.success(success);
            } else {
                TUNIResultUtil.error(error, TUNIPluginError.BizKIT_AI_ASSISTANT_ERROR, "channelService == null");
            }
        } catch (Exception e) {
            L.e(Utils.TAG, "disableAIAssistant error=" + e);
            TUNIResultUtil.error(error, TUNIPluginError.BizKIT_AI_ASSISTANT_ERROR, e.toString());
        }
    }

    @Override
    public void enableAIAssistant(ITUNIChannelCallback<ThingPluginResult> success,
                                  ITUNIChannelCallback<ThingPluginResult> error) {
        L.i(Utils.TAG, "enableAIAssistant");
        // This method has no try block, so an exception thrown by the service reaches the caller
        // instead of the error callback.
        AbsSpeechProtocolService channelService = MicroContext.findServiceByInterface(AbsSpeechProtocolService.class.getName());
        if (channelService != null) {
            channelService.enableAIAssistant();
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.BizKIT_AI_ASSISTANT_ERROR, "channelService == null");
        }
    }

    @Override
    public void deleteAIAssistantDbSource(CloseDbSourceReq params, ITUNIChannelCallback<ThingPluginResult> success,
                                           ITUNIChannelCallback<ThingPluginResult> error) {
        L.i(Utils.TAG, "deleteAIAssistantDbSource");
        try {
            long homeId;
            // An empty or null homeId clears the current home's records; a non-numeric one throws
            // NumberFormatException, which becomes a database error.
            if (!TextUtils.isEmpty(params.homeId)) {
                homeId = Long.parseLong(params.homeId);
            } else {
                homeId = Utils.getCurrentHomeId().longValue();
            }
            // Runs on the calling thread, unlike most other database calls here; the deleted row
            // count is only logged, not returned.
            int count = dbManager.clearByHomeId(homeId);
            L.i(Utils.TAG, "deleteAIAssistantDbSource count=" + count);
            TUNIResultUtil.success(success);
        } catch (NumberFormatException e) {
            L.e(Utils.TAG, "deleteAIAssistantDbSource e=" + e);
            TUNIResultUtil.error(error, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, e.toString());
        }
    }

    @Override
    public void getSingleAIAssistant(SingleReq params, ITUNIChannelCallback<ThingPluginResult<SingleRes>> success,
                                     ITUNIChannelCallback<ThingPluginResult> error) {
        L.i(Utils.TAG, "getSingleAIAssistant");
        try {
            // A missing request or primaryId is rejected before any database access.
            if (params == null || params.primaryId == null) {
                TUNIResultUtil.error(error, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, "primaryId cannot be null");
                return;
            }
            ThingAIHistory data = dbManager.getById(params.primaryId);
            if (data != null) {
                SingleRes singleRes = new SingleRes();
                singleRes.primaryId = data.getPrimaryId();
                singleRes.requestId = data.getRequestId();
                // String.valueOf turns a stored source of 1 into "1", so the container receives a
                // string.
                singleRes.source = String.valueOf(data.getSource());
                singleRes.data = data.getData();
                try {
                    // A stored code that is not numeric leaves singleRes.code unset, and the
                    // record is still returned as success.
                    singleRes.code = Integer.valueOf(data.getCode());
                } catch (NumberFormatException e) {
                    L.w(Utils.TAG, "getSingleAIAssistant 1 e=" + e);
                }
                singleRes.type = data.getType();
                singleRes.createTime = data.getCreateTime();
                TUNIResultUtil.success(success, singleRes);
            } else {
                // A missing row is reported as success with a null payload, not as an error.
                TUNIResultUtil.success(success, null);
            }
        } catch (Exception e) {
            L.e(Utils.TAG, "getSingleAIAssistant 2 e=" + e);
            TUNIResultUtil.error(error, TUNIPluginError.BizKIT_AI_ASSISTANT_DB_ERROR, e.toString());
        }
    }

    @Override
    public void isSupportOldSpeech(ITUNIChannelCallback<ThingPluginResult<Boolean>> success,
                                   ITUNIChannelCallback<ThingPluginResult> error) {
        AbsSpeechProtocolService channelService = MicroContext.findServiceByInterface(AbsSpeechProtocolService.class.getName());
        if (channelService != null) {
            // The service's answer is passed through unchanged, and a missing service ends in an
            // error.
            TUNIResultUtil.success(success, channelService.isSupportOldSpeech());
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.BizKIT_AI_ASSISTANT_ERROR, "channelService == null");
        }
    }

    @Override
    public void onAIAssistantChange(ReceiveBean body) {
        L.i(Utils.TAG, "onAIAssistantChange = " + body.data);
        if (getUniContext() != null) {
            // Events go out under the fixed name "TUNIAIAssistantManager.onAIAssistantChange";
            // without a context the message is dropped with only a warning.
            TUNIEventBus.sendEvent(getUniContext(), "TUNIAIAssistantManager.onAIAssistantChange", body);
        } else {
            L.w(Utils.TAG, "onAIAssistantChange getUniContext==null");
        }
    }

    @Override
    public void onContainerDestroy() {
        L.i(Utils.TAG, "onContainerDestroy");
        super.onContainerDestroy();
        // The listener is removed only if createAIAssistant registered one; the parent's own
        // cleanup runs first.
        if (messageListener != null) {
            AIServiceManager.getInstance().removeListener();
        }
    }
}
