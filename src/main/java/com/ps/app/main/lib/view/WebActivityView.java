/*
 * Callbacks reporting whether getting a token worked, with a message on failure.
 */
package com.ps.app.main.lib.view;

import com.ps.app.main.lib.uiview.BaseView;

public interface WebActivityView extends BaseView {

    void getTokenSuccess();

    void getTokenFailed(String msg);

}
