// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.utils.FileUtil): no downloaded i18n files here.
package com.calverex.smart.panelcaller.utils;

public class FileUtil {
    public static boolean isLangJsonRegionExists(String i18nName, String lang) {
        return false;
    }
}
