// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.utils.ConfigUtil): a UiInfo's ui is "uiid_version".
package com.calverex.smart.panelcaller.utils;

import android.util.Pair;

import com.calverex.smart.sdk.bean.UiInfo;

public class ConfigUtil {
    public static Pair<String, String> getUiInfos(UiInfo uiInfo) {
        String ui = uiInfo.getUi();
        int i = ui.lastIndexOf('_');
        return i < 0 ? new Pair<>(ui, "") : new Pair<>(ui.substring(0, i), ui.substring(i + 1));
    }
}
