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

    /** Where panel bundles are kept: the app's files folder. */
    public static String RNUIStoragePath() {
        return new java.io.File(com.calverex.smart.api.MicroContext.getApplication().getFilesDir(), "rn_ui").getAbsolutePath();
    }

    public static String RNUIStoragePath(String child) {
        return RNUIStoragePath() + java.io.File.separator + child;
    }

    /** The start file of an unpacked panel bundle. */
    public static String RNUIStartPath(String bundleDir) {
        return bundleDir + java.io.File.separator + "main.jsbundle";
    }

    public static String getI18nFileName(String productId, long i18nTime) {
        return getI18nFileName(productId, "", i18nTime);
    }
}
