/*
 * Singleton bridge between a websocket channel and the AI assistant's local history: it finds the
 * channel through MicroContext, connects it and listens for messages whose request id starts with
 * "AIAssistant". Each reply is unpacked from its envelope and protobuf Result payload into a
 * MyMessageData. Streamed TEXT_START and TEXT_MID pieces are buffered in TextNlgQueueManager under
 * their home id and request id. A TEXT_FINISH joins the buffer with its own piece and stores one
 * history row, while any other type is stored at once. The message then goes to the single
 * registered listener, with the new row id when one was written, and sendMessage writes outgoing
 * requests to the same channel.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.InvalidProtocolBufferException;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.DataData;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.MyMessageData;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.Result;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.Skill;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.SkillData;
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistory;
import com.calverex.smart.plugin.tuniaiassistantmanager.helper.EventUtils;
import com.calverex.smart.plugin.tuniaiassistantmanager.helper.Utils;
import com.calverex.smart.ws.channel.api.IWSChannel;
import com.calverex.smart.ws.channel.api.WSChannelService;
import com.calverex.smart.ws.channel.api.bean.WSChannelData;
import com.calverex.smart.ws.channel.api.bean.WSChannelMessage;
import com.calverex.smart.ws.channel.api.listener.IWSChannelListener;

import java.nio.ByteBuffer;
import java.util.Map;

public class AIServiceManager {
    /**
     * Assigned only after a channel has been found and connected, so it stays null when
     * construction stops early.
     */
    private AIDBManager dbManager;
    /**
     * volatile so that the unsynchronized first check in getInstance never sees a reference to a
     * half-built object.
     */
    private volatile static AIServiceManager instance = null;
    private IWSChannel channel;

    /**
     * Holds one listener at a time; setOnListener replaces any earlier one, and messages that
     * arrive while it is null are stored but not forwarded.
     */
    private OnMessageListener messageListener;

    private AIServiceManager() {
        WSChannelService wsChannelService = MicroContext.findServiceByInterface(WSChannelService.class.getName());
        if (wsChannelService == null) {
            L.e(Utils.TAG, "WSChannelService has not been found");
            return;
        }
        channel = wsChannelService.getWSChannel();
        if (channel == null) {
            L.e(Utils.TAG, "IWSChannel has not been found");
            return;
        }
        channel.connect();

        dbManager = AIDBManager.Companion.getInstance(MicroContext.getApplication());

        channel.add(new IWSChannelListener() {

            @Override
            public void statusChanged(int i, String s, String s1) {

            }


            @Override
            public void didReceiveMessage(WSChannelMessage wsChannelMessage) {
                // Ids made by Utils.createRequestId carry this prefix; every other message on the
                // channel is ignored here.
                if (!wsChannelMessage.getRequestId().startsWith("AIAssistant")) {
                    return;
                }
                // Data is null when the payload fails to decode as a Result, and that case is
                // caught by the check below.
                MyMessageData myMessageData = parseToMyMessageData(wsChannelMessage);
                L.i(Utils.TAG, "AIServiceManager.receiveMessage = " + myMessageData.toSimpleString());
                // do data handle
                if (myMessageData == null || myMessageData.getData() == null) {
                    L.e(Utils.TAG, "AIServiceManager.myMessageData==null or myMessageData.getData) == null");
                    return;
                }
                // Stays null for TEXT_START and TEXT_MID pieces and for a null type, so those
                // messages reach the listener without a row id.
                Long primaryId = null;
                String type = myMessageData.getData().getType();
                if (type != null) {
                    switch (type) {
                        case "TEXT_START":
                        case "TEXT_MID":
                        case "TEXT_FINISH":
                            primaryId = dealTextMessage(myMessageData);
                            break;
                        default:
                            primaryId = dealOtherMessage(myMessageData);
                            break;
                    }
                }

                // notify
                if (messageListener != null) {
                    // Set only when a history row was actually inserted.
                    if (primaryId != null) {
                        myMessageData.setPrimaryId(primaryId);
                    }
                    messageListener.onMessage(myMessageData);
                }
            }

            @Override
            public void didReceiveMessage(ByteBuffer byteBuffer) {
            }
        });
    }


    public interface OnMessageListener {
        void onMessage(MyMessageData data);
    }


    /**
     * Copies code, message, request id and home id from the envelope, then decodes the raw bytes
     * as a protobuf Result. On a decode error the envelope comes back with null data rather than
     * failing, and null is returned only for a null message.
     */
    private MyMessageData parseToMyMessageData(WSChannelMessage wsChannelMessage) {
        if (wsChannelMessage == null) {
            return null;
        }
        MyMessageData myMessageData = new MyMessageData(
                wsChannelMessage.getCode(),
                wsChannelMessage.getMessage(),
                wsChannelMessage.getRequestId(),
                wsChannelMessage.getHomeId(),
                null, null);
        try {
            Result result = Result.parseFrom(wsChannelMessage.getData());
            // Skill starts as null and is filled only when the protobuf reports the field present,
            // so an absent skill is not confused with a default one.
            DataData dataData = new DataData(result.getType(), result.getNlg(), null);
            if (result.hasSkill()) {
                Skill skill = result.getSkill();
                dataData.setSkill(new SkillData(skill.getType(), skill.getName(), skill.getData()));
            }
            myMessageData.setData(dataData);
        } catch (InvalidProtocolBufferException e) {
            L.e(Utils.TAG, "error: parseToMyMessageData " + e);
        }
        return myMessageData;
    }

    /**
     * The outer check avoids taking the lock once the instance exists, and the inner check stops
     * two threads that both saw null from each building one.
     */
    public static AIServiceManager getInstance() {
        // double check
        if (instance == null) {
            synchronized (AIServiceManager.class) {
                if (instance == null) {
                    instance = new AIServiceManager();
                }
            }
        }
        return instance;
    }

    public boolean sendMessage(String requestId, Long homeId, String dataType, String text, Map extData) {
        L.i(Utils.TAG, "sendMessage requestId=" + requestId + ",homeId=" + homeId + ",text=" + text);
        // A null dataType is sent as "TEXT", and text is encoded with the platform default
        // charset, so text must not be null. The boolean comes straight from channel.send.
        WSChannelData wsChannelData = new WSChannelData(requestId, "", dataType == null ? "TEXT" : dataType, text.getBytes(), homeId, extData);
        return channel.send(wsChannelData);
    }


    public void setOnListener(OnMessageListener listener) {
        this.messageListener = listener;
    }

    public void removeListener() {
        this.messageListener = null;
    }

    private Long dealTextMessage(MyMessageData myMessageData) {
        // The finish piece carries the last chunk. If the buffer returns "Hello " and this piece
        // holds "world", both the stored row and the forwarded message get "Hello world".
        if ("TEXT_FINISH".equals(myMessageData.getData().getType())) {
            // 如果是结束消息，设置好text，存入db
            String finalText = TextNlgQueueManager.INSTANCE.getTotalText(myMessageData.getHomeId(), myMessageData.getRequestId()) + myMessageData.getData().getNlg();
            // Writing the joined text back into the data object means both the JSON stored below
            // and the listener see the whole answer, not just the last chunk.
            myMessageData.getData().setNlg(finalText);

            Long time = System.currentTimeMillis();
            // createTime and updateTime share one timestamp, and the whole data object, skill
            // included, is stored as a JSON string.
            ThingAIHistory textHistory = new ThingAIHistory(
                    null, myMessageData.getCode(), myMessageData.getMessage(), myMessageData.getRequestId(), Utils.getUserIdMD5(),
                    myMessageData.getHomeId(), 2,
                    JSON.toJSONString(myMessageData.getData()),
                    time, time, "TEXT_FINISH");
            Long primaryId = dbManager.insert(textHistory);

            // Runs only after getTotalText and the insert, so the buffered text is used before
            // this request's entry is dropped.
            TextNlgQueueManager.INSTANCE.removeText(myMessageData.getHomeId(), myMessageData.getRequestId());
            EventUtils.getInstance().eventTextFinish(myMessageData.getHomeId(), myMessageData.getRequestId());

            return primaryId;

        } else {
            // 如果不是结束消息，则先拼接消息
            TextNlgQueueManager.INSTANCE.addMidText(
                    myMessageData.getHomeId(),
                    myMessageData.getRequestId(),
                    myMessageData.getData().getNlg());
        }
        return null;
    }

    /**
     * Handles every type that is not one of the three text kinds, including a message with no
     * skill, as one row whose last column is the message's own type.
     */
    private Long dealOtherMessage(MyMessageData myMessageData) {
        long time = System.currentTimeMillis();
        ThingAIHistory otherHistory = new ThingAIHistory(
                null, myMessageData.getCode(), myMessageData.getMessage(), myMessageData.getRequestId(), Utils.getUserIdMD5(),
                myMessageData.getHomeId(), 2,
                JSON.toJSONString(myMessageData.getData()),
                time, time, myMessageData.getData().getType());
        return dbManager.insert(otherHistory);
    }
}
