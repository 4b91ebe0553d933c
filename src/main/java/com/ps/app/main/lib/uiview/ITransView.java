/*
 * Contract for showing and hiding the trans loading view.
 */
package com.ps.app.main.lib.uiview;

public interface ITransView {

    void showTransLoadingView();

    void hideTransLoadingView();
}
