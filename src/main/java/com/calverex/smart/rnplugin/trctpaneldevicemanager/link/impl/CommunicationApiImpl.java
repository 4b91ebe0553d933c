/*
 * Summarises a cached device's communication links for the panel-device module. It makes a
 * LinkStateBean for each link type the DeviceBean reports and logs every entry in one message. It
 * returns only LAN, an aggregate WIFI, BLE and an aggregate MESH, in that order. MQTT and HTTP
 * fold into WIFI and the two mesh kinds fold into MESH; each aggregate is online when any of its
 * members is online.
 */
package com.calverex.smart.rnplugin.trctpaneldevicemanager.link.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.rnplugin.trctpaneldevicemanager.link.CommunicationApi;
import com.calverex.smart.rnplugin.trctpaneldevicemanager.link.LinkStateBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class CommunicationApiImpl implements CommunicationApi {

    private static final String TAG = "CommunicationApiImpl";

    /**
     * The context is accepted but not kept; device data comes from the shared cache on each call.
     */
    public CommunicationApiImpl(Context context) {

    }

    @Override
    public List<LinkStateBean> getCommunicationLinkSituation(String devId) {
        // An unknown devId yields null rather than an empty list, while a known device with no
        // links yields an empty list.
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);

        if (deviceBean != null) {
            List<LinkStateBean> linkStateBeans = new ArrayList<>();

            boolean hasWifi = false;
            boolean wifiOnline = false;

            boolean hasMesh = false;
            boolean meshOnline = false;

            // Collects every link into one log line written at the end, including the MQTT, HTTP
            // and individual mesh entries that are not returned.
            StringBuilder builder = new StringBuilder();
            builder.append("devId: ");
            builder.append(devId);
            builder.append(",\n");

            if (deviceBean.isHasLanCommunication()) {
                boolean lanOnline = deviceBean.getCommunicationOnline(CommunicationEnum.LAN);
                LinkStateBean lanLinkState = new LinkStateBean(
                        lanOnline ? LinkStateBean.ONLINE : LinkStateBean.OFFLINE,
                        CommunicationEnum.LAN.toString()
                );
                builder.append(lanLinkState.toString());
                builder.append(",\n");
                linkStateBeans.add(lanLinkState);
            }

            if (deviceBean.isHasMqttCommunication()) {
                // MQTT is reported only through the WIFI aggregate; its own bean is logged but
                // never added to the result.
                hasWifi = true;
                boolean mqttOnline = deviceBean.getCommunicationOnline(CommunicationEnum.MQTT);
                wifiOnline = wifiOnline || mqttOnline;
                LinkStateBean mqttLinkState = new LinkStateBean(
                        mqttOnline ? LinkStateBean.ONLINE : LinkStateBean.OFFLINE,
                        CommunicationEnum.MQTT.toString()
                );
                builder.append(mqttLinkState.toString());
                builder.append(",\n");
            }

            if (deviceBean.isHasHttpCommunication()) {
                hasWifi = true;
                boolean httpOnline = deviceBean.getCommunicationOnline(CommunicationEnum.HTTP);
                // OR-ing keeps WIFI online if either transport is online; for example, MQTT
                // offline and HTTP online gives a single WIFI ONLINE entry.
                wifiOnline = wifiOnline || httpOnline;
                LinkStateBean httpLinkState = new LinkStateBean(
                        httpOnline ? LinkStateBean.ONLINE : LinkStateBean.OFFLINE,
                        CommunicationEnum.HTTP.toString()
                );
                builder.append(httpLinkState.toString());
                builder.append(",\n");
            }

            // WIFI is added only when MQTT or HTTP exists, and it comes after LAN, so the list
            // order is LAN, WIFI, BLE, MESH.
            if (hasWifi) {
                LinkStateBean wifiLinkState = new LinkStateBean(
                        wifiOnline ? LinkStateBean.ONLINE : LinkStateBean.OFFLINE,
                        "WIFI"
                );
                builder.append(wifiLinkState.toString());
                builder.append(",\n");
                linkStateBeans.add(wifiLinkState);
            }

            if (deviceBean.isHasBleCommunication()) {
                boolean bleOnline = deviceBean.getCommunicationOnline(CommunicationEnum.BLE);
                LinkStateBean bleLinkState = new LinkStateBean(
                        bleOnline ? LinkStateBean.ONLINE : LinkStateBean.OFFLINE,
                        CommunicationEnum.BLE.toString()
                );
                builder.append(bleLinkState.toString());
                builder.append(",\n");
                linkStateBeans.add(bleLinkState);
            }

            if (deviceBean.isHasSigmeshCommunication()) {
                // SIGMESH and THING_MESH follow the WIFI pattern: their own beans are only logged,
                // and they feed meshOnline.
                hasMesh = true;
                boolean sigMeshOnline = deviceBean.getCommunicationOnline(CommunicationEnum.SIGMESH);
                meshOnline = meshOnline || sigMeshOnline;
                LinkStateBean meshLinkState = new LinkStateBean(
                        sigMeshOnline ? LinkStateBean.ONLINE : LinkStateBean.OFFLINE,
                        CommunicationEnum.SIGMESH.toString()
                );
                builder.append(meshLinkState.toString());
                builder.append(",\n");
            }

            if (deviceBean.getHasThingMeshCommunication()) {
                hasMesh = true;
                boolean thingMeshOnline = deviceBean.getCommunicationOnline(CommunicationEnum.THING_MESH);
                meshOnline = meshOnline || thingMeshOnline;
                LinkStateBean meshLinkState = new LinkStateBean(
                        thingMeshOnline ? LinkStateBean.ONLINE : LinkStateBean.OFFLINE,
                        CommunicationEnum.THING_MESH.toString()
                );
                builder.append(meshLinkState.toString());
                builder.append(",\n");
            }

            // For example, SIGMESH offline with no THING_MESH gives MESH OFFLINE; adding an online
            // THING_MESH turns it ONLINE.
            if (hasMesh) {
                LinkStateBean meshLinkState = new LinkStateBean(
                        meshOnline ? LinkStateBean.ONLINE : LinkStateBean.OFFLINE,
                        "MESH"
                );
                builder.append(meshLinkState.toString());
                builder.append(",\n");
                linkStateBeans.add(meshLinkState);
            }

            L.i(TAG, builder.toString());

            return linkStateBeans;
        }
        return null;
    }
}
