package com.calverex.smart.rnplugin.trctpanelmanager.view;

/**
 * The number of a group's devices that have a data point code.
 */
public interface IGroupDpCodeCountCallBack {
    void onSuccess(int count);

    void onError(String code, String message);
}
