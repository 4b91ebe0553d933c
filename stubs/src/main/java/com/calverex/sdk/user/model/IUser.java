// Stand-in for the platform SDK's user manager (com.calverex.sdk.user.model.IUser): the members called.
package com.calverex.sdk.user.model;

import com.calverex.smart.android.user.bean.User;

public interface IUser {
    User getUser();

    boolean isLogin();

    /** Keeps the changed user: the stand-in holds the signed-in user in memory, so the object handed out is the one kept. */
    default void saveUser(User user) {
    }
}
