/*
 * Opens the app's QR and barcode scanner service and returns the decoded text. scanCode first
 * needs a live activity and a registered ScanQRCodeService; if either is missing it fails at once.
 * It then builds the toolbar items and the scan type from the bean and opens the scanner. The
 * listener reports the first decoded message through success and closes the scanner activity.
 */
package com.calverex.smart.plugin.tuniscancodemanager;

import android.app.Activity;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.multimedia.qrcode.ScanQRCodeOptions;
import com.calverex.smart.multimedia.qrcode.api.ScanQRCodeService;
import com.calverex.smart.multimedia.qrcode.api.ScanResultListener;
import com.calverex.smart.multimedia.qrcode.api.ScanType;
import com.calverex.smart.multimedia.qrcode.api.bean.ScanActionItem;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniscancodemanager.bean.ScanCodeBean;
import com.calverex.smart.plugin.tuniscancodemanager.bean.ScanCodeResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TUNIScanCodeManager extends ThingBaseUniPlugin implements ITUNIScanCodeManagerSpec {
    private ITUNIChannelCallback<ThingPluginResult<ScanCodeResult>> success;
    private ITUNIChannelCallback<ThingPluginResult> fail;

    public TUNIScanCodeManager(TUNIContext mUniContext) {
        super(mUniContext);
    }

    @Override
    public void scanCode(ScanCodeBean params, ITUNIChannelCallback<ThingPluginResult<ScanCodeResult>> success,
                         ITUNIChannelCallback<ThingPluginResult> fail) {
        this.success = success;
        this.fail = fail;

        Activity activity = getActivity();
        if (activity == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }

        ScanQRCodeService service = (ScanQRCodeService) MicroServiceManager.getInstance()
                .findServiceByInterface(ScanQRCodeService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SERVICE_ERROR);
            return;
        }
        List<ScanActionItem> scanActionItems = new ArrayList<>();
        // params must be non-null. The album item is added unless the scan is limited to the
        // camera, and the torch item is added only on request.
        if (!params.onlyFromCamera) {
            //选择相册
            ScanActionItem albumItem = ScanActionItem.Builder.albumItem();
            scanActionItems.add(albumItem);
        }

        //是否显示闪光灯
        if (params.isShowTorch) {
            ScanActionItem actionItem = ScanActionItem.Builder.torchItem();
            scanActionItems.add(actionItem);
        }
        ScanType scanType = ScanType.Default;
        List<String> scanTypeIds = params.scanType;
        // The scanType ids map as follows: barCode and qrCode together give All, barCode alone
        // gives BarCode, qrCode alone gives QRCode, and anything else gives Default. The list must
        // be non-null.
        if (scanTypeIds.containsAll(Arrays.asList("barCode", "qrCode"))) {
            scanType = ScanType.All;
        } else if (scanTypeIds.contains("barCode")) {
            scanType = ScanType.BarCode;
        } else if (scanTypeIds.contains("qrCode")) {
            scanType = ScanType.QRCode;
        }

        // isShowActionTitle is unboxed here, so it must be non-null.
        ScanQRCodeOptions options = new ScanQRCodeOptions(scanActionItems, params.customTips,
                params.isShowActionTitle.booleanValue(), scanType);
        service.openScanWithOption(getActivity(), options, null, new ScanResultListener() {
            @Override
            public void dealDecodeMsg(Activity activity, String msg) {
                ScanCodeResult scanCodeResult = new ScanCodeResult();
                scanCodeResult.result = msg == null ? "" : msg;
                TUNIResultUtil.success(success, scanCodeResult);
                activity.finish();
            }
        });
    }
}
