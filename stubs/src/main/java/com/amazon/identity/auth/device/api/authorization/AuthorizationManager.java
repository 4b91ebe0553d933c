// Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device.api.authorization.AuthorizationManager): a sign-in opens
// Amazon's sign-in page (the stand-in sign-in service stub.lwa.AmazonSignIn), where the user signs in or leaves.
package com.amazon.identity.auth.device.api.authorization;

import stub.lwa.AmazonSignIn;

public class AuthorizationManager {
    public static void authorize(AuthorizeRequest request) {
        if (request.grantType == AuthorizeRequest.GrantType.AUTHORIZATION_CODE && request.codeChallenge == null) {
            throw new IllegalArgumentException("a code grant needs a code challenge");
        }
        AmazonSignIn.open(request.context, request);
    }
}
