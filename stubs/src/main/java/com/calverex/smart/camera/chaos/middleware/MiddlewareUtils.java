// Stand-in for the camera SDK's middleware switches: no camera connection is made here, so a switch changes nothing.
package com.calverex.smart.camera.chaos.middleware;

public class MiddlewareUtils {
    public static void setConnectOptimize(boolean optimize) {
    }
}
