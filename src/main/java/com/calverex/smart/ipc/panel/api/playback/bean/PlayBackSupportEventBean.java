package com.calverex.smart.ipc.panel.api.playback.bean;

/** A kind of event the camera's recordings can be filtered by. */
public class PlayBackSupportEventBean {
    private String code;
    private String name;

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }
}
