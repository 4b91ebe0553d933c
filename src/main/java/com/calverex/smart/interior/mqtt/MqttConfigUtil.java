/*
 * Holds the shared prefix used for MQTT log tags.
 */
package com.calverex.smart.interior.mqtt;

public class MqttConfigUtil {

    public static final String MQTT_LOG_TAG = "thing_mqtt-";

}
