// Stand-in for the platform app's build settings (com.calverex.stencil.app.GlobalConfig): a release build.
package com.calverex.stencil.app;

public class GlobalConfig {
    public static boolean DEBUG = false;
}
