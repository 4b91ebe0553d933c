// Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device.api.authorization.Scope): a permission asked for.
package com.amazon.identity.auth.device.api.authorization;

import org.json.JSONObject;

public interface Scope {
    String getName();

    JSONObject getScopeData();
}
