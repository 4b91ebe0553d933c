// Stand-in for the platform's server environments (com.calverex.stencil.app.ApiConfig).
package com.calverex.stencil.app;

public class ApiConfig {
    public enum EnvConfig { ONLINE, PREVIEW, DAILY }

    private final EnvConfig env;

    public ApiConfig(EnvConfig env) {
        this.env = env;
    }

    public EnvConfig getEnv() {
        return env;
    }
}
