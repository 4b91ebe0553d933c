// Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device.api.authorization.AuthorizeRequest): what a sign-in asks for.
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthorizeRequest {
    public enum GrantType { ACCESS_TOKEN, AUTHORIZATION_CODE }

    final RequestContext context;
    final List<Scope> scopes = new ArrayList<>();
    GrantType grantType = GrantType.ACCESS_TOKEN;
    String codeChallenge;
    String codeChallengeMethod;
    boolean returnUserData;

    private AuthorizeRequest(RequestContext context) {
        this.context = context;
    }

    public List<Scope> getScopes() {
        return scopes;
    }

    public GrantType getGrantType() {
        return grantType;
    }

    public String getCodeChallenge() {
        return codeChallenge;
    }

    public static class Builder {
        private final AuthorizeRequest request;

        public Builder(RequestContext context) {
            request = new AuthorizeRequest(context);
        }

        public Builder addScopes(Scope... scopes) {
            request.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public Builder forGrantType(GrantType type) {
            request.grantType = type;
            return this;
        }

        public Builder withProofKeyParameters(String codeChallenge, String method) {
            request.codeChallenge = codeChallenge;
            request.codeChallengeMethod = method;
            return this;
        }

        public Builder shouldReturnUserData(boolean returnUserData) {
            request.returnUserData = returnUserData;
            return this;
        }

        public AuthorizeRequest build() {
            return request;
        }
    }
}
