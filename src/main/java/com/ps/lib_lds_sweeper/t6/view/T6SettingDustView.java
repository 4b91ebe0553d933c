/*
 * Adds only a loading view that takes a message to the base contract.
 */
package com.ps.lib_lds_sweeper.t6.view;

public interface T6SettingDustView extends T6BaseView{
    void showLoadingView(String msg);
}
