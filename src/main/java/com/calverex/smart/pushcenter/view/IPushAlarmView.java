package com.calverex.smart.pushcenter.view;

/**
 * The alarm screen as its presenter sees it.
 */
public interface IPushAlarmView {
    void showLoadingDialog();

    void dismissLoaddingDialog();

    void showErrorDialog(String errorMsg);

    void finishActivity();
}
