/*
 * Contract for showing and hiding a network-error view state.
 */
package com.ps.app.main.lib.uiview;

public interface INetErrView {

    void showNetWorkErrView();

    void hideNetWorkErrView();

}
