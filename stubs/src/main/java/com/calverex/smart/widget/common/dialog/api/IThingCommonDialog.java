// Stand-in for the platform UI kit's dialog (com.calverex.smart.widget.common.dialog.api.IThingCommonDialog).
package com.calverex.smart.widget.common.dialog.api;

public interface IThingCommonDialog {
    void dismiss();

    interface OnClickListener {
        void onClick(IThingCommonDialog dialog, int which);
    }
}
