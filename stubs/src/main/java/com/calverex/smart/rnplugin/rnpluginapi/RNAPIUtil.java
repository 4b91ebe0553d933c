// Stand-in for the React Native panel API's version info (com.calverex.smart.rnplugin.rnpluginapi.RNAPIUtil):
// the panel host's stand-in speaks no versioned API.
package com.calverex.smart.rnplugin.rnpluginapi;

public class RNAPIUtil {
    public static String getAPPRNVersion() {
        return "0";
    }
}
