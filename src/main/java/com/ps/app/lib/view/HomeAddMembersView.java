package com.ps.app.lib.view;

import com.ps.app.main.lib.uiview.BaseView;
import com.tuya.smart.home.sdk.bean.MemberBean;

/**
 * Callbacks for inviting a member into a home.
 */
public interface HomeAddMembersView extends BaseView {

    void addMendersSuccess(MemberBean memberBean);

    void addMendersFailed(String code, String msg);

}
