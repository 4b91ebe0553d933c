// Stand-in for the platform SDK's device links (com.calverex.smart.interior.device.bean.CommunicationEnum).
package com.calverex.smart.interior.device.bean;

public enum CommunicationEnum {
    LAN, MQTT, HTTP, BLE, SIGMESH, THING_MESH
}
