package com.calverex.smart.outdoor.view;

import com.calverex.smart.outdoor.bean.UserThirdPartInfoBean;

import java.util.List;

/**
 * The notice-way page as its presenter sees it.
 */
public interface IPushOperatorView {
    void showChooseList(List<UserThirdPartInfoBean> pushBeans);
}
