/*
 * Opens one of three smart voice screens, chosen by the bean's tag. The three tag constants are
 * also the keys under which LibSmartVoiceContentProvider registers this class. An unknown tag
 * opens nothing, yet open still returns true.
 */
package com.ps.lib.smart_voice;

import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.utils.CheckDeviceInterface;
import com.ps.lib.smart_voice.activity.AlexaStatusActivity;
import com.ps.lib.smart_voice.activity.GoogleStatusActivity;
import com.ps.lib.smart_voice.activity.UnBindSmartVoiceActivity;

/**
 * Opens the smart voice page matching the tag.
 */
public class CheckDevice implements CheckDeviceInterface {

    public static final String SMART_VOICE_ALEXA = "smart_voice_alexa";
    public static final String SMART_VOICE_GOOGLE = "smart_voice_google";
    public static final String SMART_VOICE_LIST = "smart_voice_list";

    @SuppressWarnings("DataFlowIssue")
    @Override
    public boolean open(SkipLibraryBean skipLibraryBean) {
        // A switch on a String throws NullPointerException when tag is null.
        switch (skipLibraryBean.tag) {
            case SMART_VOICE_ALEXA:
                AlexaStatusActivity.skip(skipLibraryBean.mContext);
                break;
            case SMART_VOICE_GOOGLE:
                GoogleStatusActivity.skip(skipLibraryBean.mContext);
                break;
            case SMART_VOICE_LIST:
                UnBindSmartVoiceActivity.skip(skipLibraryBean.mContext);
                break;

            default:

        }
        // Returns true even in the default case, so callers cannot tell whether a screen was
        // opened.
        return true;
    }
}
