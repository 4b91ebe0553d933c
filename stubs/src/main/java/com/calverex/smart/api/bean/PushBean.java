// Stand-in for the platform's push message (com.calverex.smart.api.bean.PushBean): what a push channel delivers
// (category c, action a, type, title ct, content cc, link, ids, payload p, picture).
package com.calverex.smart.api.bean;

import java.util.Map;

public class PushBean {
    private String a, c, cc, ct, type, link, msgId, ts, devId;
    private Map<String, Object> p;
    private PushImageInfoBean pic;
    private PushMarketingTrackBean pushMarketingTrackBean;
    private boolean specialChannel;

    public String getA() { return a; }
    public void setA(String a) { this.a = a; }
    public String getC() { return c; }
    public void setC(String c) { this.c = c; }
    public String getCc() { return cc; }
    public void setCc(String cc) { this.cc = cc; }
    public String getCt() { return ct; }
    public void setCt(String ct) { this.ct = ct; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public String getTs() { return ts; }
    public void setTs(String ts) { this.ts = ts; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public Map<String, Object> getP() { return p; }
    public void setP(Map<String, Object> p) { this.p = p; }
    public PushImageInfoBean getPic() { return pic; }
    public void setPic(PushImageInfoBean pic) { this.pic = pic; }
    public PushMarketingTrackBean getPushMarketingTrackBean() { return pushMarketingTrackBean; }
    public void setPushMarketingTrackBean(PushMarketingTrackBean b) { this.pushMarketingTrackBean = b; }
    public boolean isSpecialChannel() { return specialChannel; }
    public void setSpecialChannel(boolean specialChannel) { this.specialChannel = specialChannel; }
}
