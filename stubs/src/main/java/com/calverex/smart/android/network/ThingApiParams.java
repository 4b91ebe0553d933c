// Stand-in for the platform SDK's API request base (com.calverex.smart.android.network.ThingApiParams): what
// Business reads of a request; ApiParams is the one kind of request.
package com.calverex.smart.android.network;

import java.util.Map;

public abstract class ThingApiParams {
    public abstract String getApiName();

    public abstract String getApiVersion();

    public abstract Map<String, Object> getPostData();

    public abstract boolean isSessionRequire();
}
