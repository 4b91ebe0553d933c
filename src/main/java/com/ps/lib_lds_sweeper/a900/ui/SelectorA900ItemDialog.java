/*
 * Reuses SelectorItemDialog unchanged except that it inflates the A900-specific selector layout.
 */
package com.ps.lib_lds_sweeper.a900.ui;

import android.content.Context;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.m7.ui.SelectorItemDialog;

public class SelectorA900ItemDialog extends SelectorItemDialog{
    public SelectorA900ItemDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_a900_selector_item;
    }
}
