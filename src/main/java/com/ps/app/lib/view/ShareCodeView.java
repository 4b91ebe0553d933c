/*
 * Single callback that hands the view a UserInfo.
 */
package com.ps.app.lib.view;

import com.ps.app.lib.bean.UserInfo;
import com.ps.app.main.lib.uiview.BaseView;

public interface ShareCodeView extends BaseView {

    void setUserInfo(UserInfo userInfo);

}
