/*
 * Success and failure callbacks for an editor request.
 */
package com.ps.app.lib.view;

import com.ps.app.main.lib.uiview.BaseView;

public interface HomeEditorView extends BaseView {

    void editorSuccess();

    void editorFailed(String content, String msg);

}
