// Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device.AuthError): a failed sign-in, with its reason.
package com.amazon.identity.auth.device;

public class AuthError extends Exception {
    public AuthError(String message) {
        super(message);
    }

    @Override
    public String toString() {
        return "AuthError: " + getMessage();
    }
}
