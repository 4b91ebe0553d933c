/*
 * Opens the Alexa linking screen registered in DeviceOpenUtil under the tag SMART_VOICE_ALEXA. It
 * is a plain helper with a static method, not an Activity subclass.
 */
package com.caldator.fryer.activity;

import android.content.Context;

import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.utils.CheckDeviceInterface;
import com.ps.app.main.lib.utils.DeviceOpenUtil;

/**
 * Alexa 语音控制（标题栏导航按钮打开）：交给 App 的 Alexa 绑定页（按 tag smart_voice_alexa 注册，与"我的"页相同）；
 * 不经 DeviceOpenUtil.open，炸锅的页面替换和当前设备保持不变
 */
public class AlexaActivity {

    public static final String SMART_VOICE_ALEXA = "smart_voice_alexa";

    public static void skip(Context context) {
        CheckDeviceInterface smartVoice = DeviceOpenUtil.getCheckDeviceInterface(SMART_VOICE_ALEXA);
        // If no handler is registered for the tag, the call does nothing.
        if (smartVoice == null) {
            return;
        }
        SkipLibraryBean bean = new SkipLibraryBean();
        bean.mContext = context;
        bean.tag = SMART_VOICE_ALEXA;
        smartVoice.open(bean);
    }
}
