/*
 * Success and failure callbacks for a rename request.
 */
package com.ps.app.lib.view;

import com.ps.app.main.lib.uiview.BaseView;

public interface EquipmentRenameView extends BaseView {

    void renameSuccess();

    void renameFailed(String content, String msg);

}
