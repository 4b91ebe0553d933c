// Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device.api.authorization.ScopeFactory).
package com.amazon.identity.auth.device.api.authorization;

import org.json.JSONObject;

public class ScopeFactory {
    public static Scope scopeNamed(final String name, final JSONObject data) {
        return new Scope() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public JSONObject getScopeData() {
                return data;
            }
        };
    }
}
