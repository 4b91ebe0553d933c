/*
 * Fulfils the device firmware interface without any network work. Each of the four requests passes
 * its listener and a short request tag to the inherited unserved method, and the other arguments
 * are never read.
 */
package com.calverex.smart.device.ota;

import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.UnservedRequests;
import com.calverex.smart.device.ota.bean.OTAProgressBean;
import com.calverex.smart.device.ota.bean.RssiSupportBean;
import com.calverex.smart.device.ota.bean.UpgradeDevListBean;

import java.util.ArrayList;

/** The device firmware manager of the cloud; nothing in the build asks it anything. */
public class OTAManager extends UnservedRequests implements IDeviceOTAManager {
    /**
     * The tag is not the method name: this request goes to unserved as otaProgress, and no
     * OTAProgressBean is created here.
     */
    @Override public void queryOTAProgress(String devId, int cid, Business.ResultListener<OTAProgressBean> listener) { unserved("otaProgress", listener); }
    @Override public void getBLEOTAUpgradeInfo(String id, Business.ResultListener<ArrayList<BLEUpgradeBean>> listener) { unserved("bleOtaUpgradeInfo", listener); }
    @Override public void queryHasUpgradeInfoDeviceList(String gId, Business.ResultListener<UpgradeDevListBean> listener) { unserved("upgradeDeviceList", listener); }
    @Override public void queryDeviceRssi(String devId, Business.ResultListener<RssiSupportBean> listener) { unserved("deviceRssi", listener); }
}
