/*
 * Exposes screen controls to plugin callers: setting and reading the window brightness and turning
 * keep-screen-on on or off for the host activity. Every method first checks that an activity is
 * attached. If none is attached, it reports ACTIVITY_IS_INVALID through the error callback and
 * returns. Otherwise the work is posted to the activity's UI thread with runOnUiThread, and the
 * success callback runs inside that runnable, so callers hear back only after the change or read
 * has happened.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.ScreenBean;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.SetKeepScreenOnParam;
import com.calverex.smart.plugin.tuniphonescreenmanager.utils.ThingPhoneScreenUtils;

public class TUNIPhoneScreenManager extends ThingBaseUniPlugin implements ITUNIPhoneScreenManagerSpec{
    public TUNIPhoneScreenManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void setScreenBrightness(final ScreenBean value, final ITUNIChannelCallback<ThingPluginResult> success, final ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (getActivity() == null){
            TUNIResultUtil.error(errorCallback, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ThingPhoneScreenUtils.setScreenBrightness(getActivity(), value.value);
                TUNIResultUtil.success(success);
            }
        });
    }

    @Override
    public void getScreenBrightness(final ITUNIChannelCallback<ThingPluginResult<ScreenBean>> success, final ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (getActivity() == null){
            TUNIResultUtil.error(errorCallback, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                float thingValue = ThingPhoneScreenUtils.getScreenBrightness(getUniContext().getActivity());
                ScreenBean bean = new ScreenBean();
                bean.value = thingValue;
                TUNIResultUtil.success(success,bean);
            }
        });
    }

    @Override
    public void setKeepScreenOn(final SetKeepScreenOnParam value, final ITUNIChannelCallback<ThingPluginResult> success, final ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (getActivity() == null){
            TUNIResultUtil.error(errorCallback, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // True applies keep-screen-on and false clears it, so sending the same flag twice
                // just repeats that utility call. Success is reported in both cases.
                if (value.keepScreenOn){
                    ThingPhoneScreenUtils.setScreenKeepLight(getUniContext().getActivity());
                } else {
                    ThingPhoneScreenUtils.offScreenKeepLight(getUniContext().getActivity());
                }
                TUNIResultUtil.success(success);
            }
        });

    }
}
