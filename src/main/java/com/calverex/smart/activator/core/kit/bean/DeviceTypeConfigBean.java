package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;

/**
 * The texts and pictures of a device kind's pairing pages, by pairing mode (ez, ap, zigsub, qc, nb, gprs, bt,
 * wc = Wi-Fi + cable, sub433, qr, qccellular, wa, router, bt_qr, thing4GGateway): the reset tip, its icon, video
 * and help page, the add button's text and its confirm text, and the Wi-Fi modes' status page.
 */
public class DeviceTypeConfigBean implements Serializable {
    public String ezTip, ezTipIconUrl, ezVideoUrl, ezHelpUrl, ezAddBtText;
    public String apTip, apTipIconUrl, apVideoUrl, apHelpUrl, apAddBtText;
    public String zigsubTip, zigsubTipIconUrl, zigsubVideoUrl, zigsubHelpUrl, zigsubAddBtText;
    public String qcTip, qcTipIconUrl, qcVideoUrl, qcHelpUrl, qcAddBtText;
    public String nbTip, nbTipIconUrl, nbVideoUrl, nbHelpUrl, nbAddBtText;
    public String gprsTip, gprsTipIconUrl, gprsVideoUrl, gprsHelpUrl, gprsAddBtText;
    public String btTip, btTipIconUrl, btVideoUrl, btHelpUrl, btAddBtText;
    public String wcTip, wcTipIconUrl, wcVideoUrl, wcHelpUrl, wcAddBtText;
    public String sub433Tip, sub433TipIconUrl, sub433VideoUrl, sub433HelpUrl, sub433AddBtText;
    public String qrTip, qrTipIconUrl, qrVideoUrl, qrHelpUrl, qrAddBtText;
    public String qccellularTip, qccellularTipIconUrl, qccellularVideoUrl, qccellularHelpUrl, qccellularAddBtText;
    public String waTip, waTipIconUrl, waVideoUrl, waHelpUrl, waAddBtText;
    public String routerTip, routerTipIconUrl, routerVideoUrl, routerHelpUrl, routerAddBtText;
    public String bt_qrTip, bt_qrTipIconUrl, bt_qrVideoUrl, bt_qrHelpUrl, bt_qrAddBtText;
    public String thing4GGatewayTip, thing4GGatewayTipIconUrl, thing4GGatewayVideoUrl, thing4GGatewayHelpUrl, thing4GGatewayAddBtText;
    public String ezTipConfirm, apTipConfirm, qcTipConfirm, wcTipConfirm, qccellularTipConfirm;
    public String ezStatusTitle, ezStatusIconUrl, apStatusTitle, apStatusIconUrl, wifiIconUrl;
}
