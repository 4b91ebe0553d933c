// Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device.api.authorization.AuthorizeResult): the code granted, to be exchanged for tokens.
package com.amazon.identity.auth.device.api.authorization;

public class AuthorizeResult {
    private final String authorizationCode;
    private final String redirectUri;
    private final String clientId;

    public AuthorizeResult(String authorizationCode, String redirectUri, String clientId) {
        this.authorizationCode = authorizationCode;
        this.redirectUri = redirectUri;
        this.clientId = clientId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getRedirectURI() {
        return redirectUri;
    }

    public String getClientId() {
        return clientId;
    }
}
