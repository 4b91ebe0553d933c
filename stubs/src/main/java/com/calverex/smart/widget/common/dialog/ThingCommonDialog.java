// Stand-in for the platform UI kit's dialog (com.calverex.smart.widget.common.dialog.ThingCommonDialog): a
// system alert dialog with the title, message and buttons; a button closes it after its listener.
package com.calverex.smart.widget.common.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog;

public class ThingCommonDialog implements IThingCommonDialog {
    private final AlertDialog dialog;

    private ThingCommonDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final AlertDialog.Builder builder;
        private final ThingCommonDialog[] shown = new ThingCommonDialog[1];

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** The kit's look of the dialog; the system dialog has one. */
        public Builder setDialogType(int type) {
            return this;
        }

        public Builder setPositiveButton(CharSequence text, IThingCommonDialog.OnClickListener listener) {
            builder.setPositiveButton(text, (d, which) -> listener.onClick(shown[0], which));
            return this;
        }

        public Builder setNegativeButton(CharSequence text, IThingCommonDialog.OnClickListener listener) {
            builder.setNegativeButton(text, (d, which) -> listener.onClick(shown[0], which));
            return this;
        }

        private IThingCommonDialog.OnClickListener buttonListener;

        /** One listener for both buttons: which is 0 for the positive one, 1 for the negative one. */
        public Builder setOnButtonClickListener(IThingCommonDialog.OnClickListener listener) {
            buttonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text) {
            builder.setPositiveButton(text, (d, which) -> {
                if (buttonListener != null) buttonListener.onClick(shown[0], 0);
            });
            return this;
        }

        public Builder setNegativeButton(CharSequence text) {
            builder.setNegativeButton(text, (d, which) -> {
                if (buttonListener != null) buttonListener.onClick(shown[0], 1);
            });
            return this;
        }

        /** Side by side or stacked; the system dialog places its buttons itself. */
        public Builder setDoubleButtonsOrientation(int orientation) {
            return this;
        }

        /** The kit's close cross; the system dialog has none. */
        public Builder setShowCloseButton(boolean show) {
            return this;
        }

        public Builder setDismissOnTouchOutside(boolean dismiss) {
            builder.setCancelable(dismiss);
            return this;
        }

        /** The dialog, not shown yet. */
        public ThingCommonDialog create() {
            shown[0] = new ThingCommonDialog(builder.create());
            return shown[0];
        }

        public IThingCommonDialog show() {
            shown[0] = new ThingCommonDialog(builder.show());
            return shown[0];
        }
    }
}
