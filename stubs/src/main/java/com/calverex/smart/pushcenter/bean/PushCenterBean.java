// Stand-in for the platform's push-centre message (com.calverex.smart.pushcenter.bean.PushCenterBean): what the
// SDK posts on its event bus for a push that arrives over MQTT, and what the push centre builds from a PushBean.
package com.calverex.smart.pushcenter.bean;

import com.calverex.smart.api.bean.PushImageInfoBean;
import com.calverex.smart.api.bean.PushMarketingTrackBean;

import java.util.Map;

public class PushCenterBean {
    private boolean fromMQTT, shake, wakeScreen;
    private String msgId, title, content, sound, timestamp, link, messageType, devId;
    private Map<String, Object> extra;
    private PushImageInfoBean pic;
    private PushMarketingTrackBean pushMarketingTrackBean;

    public boolean isFromMQTT() { return fromMQTT; }
    public void setFromMQTT(boolean fromMQTT) { this.fromMQTT = fromMQTT; }
    public boolean isShake() { return shake; }
    public void setShake(boolean shake) { this.shake = shake; }
    public boolean isWakeScreen() { return wakeScreen; }
    public void setWakeScreen(boolean wakeScreen) { this.wakeScreen = wakeScreen; }
    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getSound() { return sound; }
    public void setSound(String sound) { this.sound = sound; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getMessageType() { return messageType; }
    public void setMessageType(String messageType) { this.messageType = messageType; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public Map<String, Object> getExtra() { return extra; }
    public void setExtra(Map<String, Object> extra) { this.extra = extra; }
    public PushImageInfoBean getPic() { return pic; }
    public void setPic(PushImageInfoBean pic) { this.pic = pic; }
    public PushMarketingTrackBean getPushMarketingTrackBean() { return pushMarketingTrackBean; }
    public void setPushMarketingTrackBean(PushMarketingTrackBean b) { this.pushMarketingTrackBean = b; }

    @Override
    public String toString() {
        return "PushCenterBean{msgId=" + msgId + ", type=" + messageType + ", title=" + title + ", devId=" + devId + "}";
    }
}
