package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;

/** MQTT topics the mini-app listens to. */
public class TopicListListenerParams {
    public List<String> topicList;
}
