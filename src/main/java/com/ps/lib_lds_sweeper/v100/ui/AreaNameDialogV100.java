/*
 * Variant of the area-name dialog that sets its own text on the parent's mTv_sure and supplies its
 * own eight preset area names, all taken from string resources.
 */
package com.ps.lib_lds_sweeper.v100.ui;

import android.content.Context;

import com.ps.app.main.lib.BaseApplication;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.AreaNameDialog;

import java.util.ArrayList;
import java.util.List;

public class AreaNameDialogV100 extends AreaNameDialog {
    public AreaNameDialogV100(Context context) {
        super(context);
        mTv_sure.setText(R.string.lib_lds_sweeper_t4_a_02_12);
    }

    @Override
    protected List<String> createList() {
        // Strings come from the application instance rather than the dialog's context; the list is
        // rebuilt in this fixed order on every call.
        Context context = BaseApplication.getInstance();
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.lib_lds_sweeper_t4_a_02_04));
        list.add(context.getString(R.string.lib_lds_sweeper_t4_a_02_05));
        list.add(context.getString(R.string.lib_lds_sweeper_t4_a_02_06));
        list.add(context.getString(R.string.lib_lds_sweeper_t4_a_02_07));
        list.add(context.getString(R.string.lib_lds_sweeper_t4_a_02_08));
        list.add(context.getString(R.string.lib_lds_sweeper_t4_a_02_09));
        list.add(context.getString(R.string.lib_lds_sweeper_t4_a_02_10));
        list.add(context.getString(R.string.lib_lds_sweeper_t4_a_02_11));
        return list;
    }
}
