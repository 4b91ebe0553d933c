/*
 * Wraps the native thinglogproxy library, which is loaded when the class initializes. init
 * forwards the app name and file path with env "native", the fixed key and a length limit of 4096.
 * flushSync is a direct native call.
 */
package com.facebook.jni;

import com.facebook.soloader.SoLoader;

public class ThinglogProxyJni {

    static {
        SoLoader.loadLibrary("thinglogproxy");
    }
    private static final String PUB_KEY="1c68d1d779261314a29e2d330f97268c6aa12ae23c3e4599096a97ab96e17102037c2368ccce0d5185735877b099af35bdfd046ba4c1159858bc4c0164b0fb52";
    private static native boolean initThingLog(String appName,String env,String pubKey,String filePath,long maxFileLength);

    public static boolean init(String appName,String filePath){
        return initThingLog(appName,"native",PUB_KEY,filePath,4096);
    }

    public static native void flushSync();
}
