// Stand-in for the platform's app environment (com.calverex.stencil.app.Wgine): the app runs against the
// online environment (the stand-ins take its place).
package com.calverex.stencil.app;

public class Wgine {
    public static ApiConfig.EnvConfig getEnv() {
        return ApiConfig.EnvConfig.ONLINE;
    }
}
