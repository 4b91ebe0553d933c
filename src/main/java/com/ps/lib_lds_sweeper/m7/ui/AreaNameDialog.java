package com.ps.lib_lds_sweeper.m7.ui;

import android.content.Context;

import com.ps.lib_lds_sweeper.v100.ui.AreaNameDialogV100;

/**
 * The area name picker of the JSON-protocol vacuums' area screens (A900): the V100's names, the last of them
 * asking for a name of the user's own.
 */
public class AreaNameDialog extends AreaNameDialogV100 {
    public AreaNameDialog(Context context) {
        super(context);
    }
}
