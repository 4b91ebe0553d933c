/*
 * Callback carrying a bind status string and a backStep3 request.
 */
package com.caldator.bind.view;

public interface OnBindCallBack {

    void onBindState(String status);


    void backStep3();
}
