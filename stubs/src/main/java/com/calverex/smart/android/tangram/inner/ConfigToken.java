// Stand-in for the platform configuration engine's request token (com.calverex.smart.android.tangram.inner.ConfigToken):
// what a reader of a configuration path carries; the stand-in's engine gives none.
package com.calverex.smart.android.tangram.inner;

public abstract class ConfigToken {
    private Object token;

    public Object getToken() {
        return token;
    }
}
