// Stand-in for the platform panel file names (com.calverex.stencil.utils.ThingRCTFileUtil): no panel files are stored here.
package com.calverex.stencil.utils;

public class ThingRCTFileUtil {
    public static String getProductKey(String productId, String productVersion) {
        return productVersion == null || productVersion.isEmpty() ? productId : productId + "_" + productVersion;
    }

    public static String getI18nFileName(String productId, String productVersion, long i18nTime) {
        return getProductKey(productId, productVersion) + "_" + i18nTime;
    }

    public static boolean isI18nExists(String productId, String productVersion, long i18nTime) {
        return false;
    }

    public static String generateRNFileDirName(String uiid, String uiVersion, String appRnVersion) {
        return uiid + "_" + uiVersion + "_" + appRnVersion;
    }
}
