/*
 * Triggers device vibration for plugin callers through ThingPhoneVibrateUtils. Both methods fail
 * with CONTEXT_IS_INVALID when no context is attached. Otherwise they call the utility and report
 * success right away on the calling thread, without posting to the UI thread.
 */
package com.calverex.smart.plugin.tuniphonevibratemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniphonevibratemanager.bean.TUNIVibrateBean;
import com.calverex.smart.plugin.tuniphonevibratemanager.utils.ThingPhoneVibrateUtils;

public class TUNIPhoneVibrateManager extends ThingBaseUniPlugin implements ITUNIPhoneVibrateManagerSpec {

    public TUNIPhoneVibrateManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void vibrateShort(TUNIVibrateBean value, final ITUNIChannelCallback<ThingPluginResult> success, final ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (getContext() == null){
            TUNIResultUtil.error(errorCallback, TUNIPluginError.CONTEXT_IS_INVALID);
            return ;
        }
        // The bean's type string is forwarded as is, together with the duration argument 30.
        // vibrateLong passes 400 and no type.
        String type = value.type;
        ThingPhoneVibrateUtils.vibrate(getContext(),type, 30L);
        TUNIResultUtil.success(success);
    }

    @Override
    public void vibrateLong(final ITUNIChannelCallback<ThingPluginResult> success, final ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (getContext() == null){
            TUNIResultUtil.error(errorCallback, TUNIPluginError.CONTEXT_IS_INVALID);
            return ;
        }
        ThingPhoneVibrateUtils.vibrate(getContext(), 400L);
        TUNIResultUtil.success(success);
    }
}
