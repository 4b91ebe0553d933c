package com.calverex.smart.rnplugin.trctpaneldevicemanager.link;

import java.util.List;

/**
 * The links by which a device can be reached, and whether each is up.
 */
public interface CommunicationApi {
    List<LinkStateBean> getCommunicationLinkSituation(String devId);
}
