// Stand-in for the platform's link kinds (com.calverex.smart.interior.device.bean.CommunicationEnum).
package com.calverex.smart.interior.device.bean;

public enum CommunicationEnum {
    LAN, MQTT, BLE, SIGMESH, THING_MESH
}
