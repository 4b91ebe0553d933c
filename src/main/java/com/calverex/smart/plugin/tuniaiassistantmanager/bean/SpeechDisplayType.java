package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** How the speech service shows the assistant. */
public class SpeechDisplayType {
    public String type;
}
