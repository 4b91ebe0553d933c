// Stand-in for the platform SDK's user manager (com.calverex.sdk.user.model.IUser): the members called.
package com.calverex.sdk.user.model;

import com.calverex.smart.android.user.bean.User;

public interface IUser {
    User getUser();

    boolean isLogin();
}
