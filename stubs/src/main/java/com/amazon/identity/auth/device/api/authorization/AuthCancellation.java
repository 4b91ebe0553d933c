// Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device.api.authorization.AuthCancellation): the user left the sign-in page.
package com.amazon.identity.auth.device.api.authorization;

public class AuthCancellation {
    private final String description;

    public AuthCancellation(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
