// Stand-in for the platform UI kit's action sheet (com.calverex.smart.widget.common.action_sheet.ThingCommonActionSheet):
// a plain dialog listing the options, with a cancel button.
package com.calverex.smart.widget.common.action_sheet;

import android.app.AlertDialog;
import android.content.Context;

import com.calverex.smart.widget.common.action_sheet.api.IThingCommonActionSheet;

import java.util.List;

public class ThingCommonActionSheet implements IThingCommonActionSheet {
    private final AlertDialog dialog;

    private ThingCommonActionSheet(Builder builder) {
        String[] options = builder.options.toArray(new String[0]);
        dialog = new AlertDialog.Builder(builder.context)
                .setItems(options, (d, which) -> builder.itemListener.onClick(this, which, options[which]))
                .setNegativeButton(builder.cancelText, (d, which) -> d.cancel())
                .setOnCancelListener(d -> {
                    if (builder.cancelListener != null) builder.cancelListener.onCancel(this);
                })
                .create();
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private List<String> options;
        private OnItemClickListener itemListener;
        private String cancelText;
        private OnCancelListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOptions(List<String> options, OnItemClickListener listener) {
            this.options = options;
            this.itemListener = listener;
            return this;
        }

        public Builder setCancelButton(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public IThingCommonActionSheet create() {
            return new ThingCommonActionSheet(this);
        }
    }
}
