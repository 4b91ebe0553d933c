// Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device.api.authorization.User): the profile of the account signed in.
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

import stub.lwa.AmazonSignIn;

public class User {
    private final String name;
    private final String email;

    public User(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public String getUserName() {
        return name;
    }

    public String getUserEmail() {
        return email;
    }

    public static void fetch(Context context, Listener<User, AuthError> listener) {
        User user = AmazonSignIn.signedInUser();
        if (user == null) {
            listener.onError(new AuthError("no user signed in"));
        } else {
            listener.onSuccess(user);
        }
    }
}
