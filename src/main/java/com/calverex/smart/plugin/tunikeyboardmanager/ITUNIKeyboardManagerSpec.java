/*
 * Declares the keyboard events sent to the mini-app: height changes, and the keyboard about to
 * show or hide.
 */
package com.calverex.smart.plugin.tunikeyboardmanager;

import com.calverex.smart.plugin.tunikeyboardmanager.bean.BeanRes;

public interface ITUNIKeyboardManagerSpec {
    void onKeyboardHeightChange(BeanRes ipcBeanRes);

    void onKeyboardWillShow(BeanRes res);

    void onKeyboardWillHide(BeanRes res);
}
