// Stand-in for the platform SDK's session listener (com.calverex.smart.android.user.api.INeedLoginWithTypeListener):
// told when the signed-in user's session ends on the platform's side.
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.LoginOutBean;

public interface INeedLoginWithTypeListener {
    void onNeedLogin(LoginOutBean loginOutBean);
}
