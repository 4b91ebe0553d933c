// Stand-in for the platform UI kit's dialog (com.calverex.smart.uispecs.component.dialog.FamilyDialog): a
// system alert built from its title and button parts.
package com.calverex.smart.uispecs.component.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class FamilyDialog {
    private final Builder builder;

    private FamilyDialog(Builder builder) {
        this.builder = builder;
    }

    public AlertDialog show(Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context).setCancelable(builder.cancelable);
        if (builder.title != null) {
            alert.setTitle(builder.title.title).setMessage(builder.title.tip);
        }
        FooterConfirmAndCancelManager footer = builder.footer;
        if (footer != null) {
            alert.setNegativeButton(footer.cancel, (d, w) -> footer.listener.onCancel(null))
                    .setPositiveButton(footer.confirm, (d, w) -> footer.listener.onConfirm(null));
        }
        return alert.show();
    }

    public static class Builder {
        private TitleManager title;
        private FooterConfirmAndCancelManager footer;
        private boolean cancelable;

        public static Builder create() {
            return new Builder();
        }

        public Builder TitleBuild(TitleManager title) {
            this.title = title;
            return this;
        }

        public Builder FooterBuild(FooterConfirmAndCancelManager footer) {
            this.footer = footer;
            return this;
        }

        public Builder CancelBuild(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public FamilyDialog build() {
            return new FamilyDialog(this);
        }
    }
}
