// Stand-in for the platform UI kit's action sheet (com.calverex.smart.widget.common.action_sheet.api.IThingCommonActionSheet).
package com.calverex.smart.widget.common.action_sheet.api;

public interface IThingCommonActionSheet {
    interface OnItemClickListener {
        void onClick(IThingCommonActionSheet sheet, int index, String option);
    }

    interface OnCancelListener {
        void onCancel(IThingCommonActionSheet sheet);
    }

    void show();

    void dismiss();
}
