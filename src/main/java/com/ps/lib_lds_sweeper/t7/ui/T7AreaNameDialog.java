/*
 * Area-naming dialog that reuses AreaNameDialog but replaces its preset name list with eight T7
 * strings and relabels the confirm button.
 */
package com.ps.lib_lds_sweeper.t7.ui;

import android.content.Context;

import com.ps.app.main.lib.BaseApplication;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.AreaNameDialog;

import java.util.ArrayList;
import java.util.List;

public class T7AreaNameDialog extends AreaNameDialog {

    public T7AreaNameDialog(Context context) {
        super(context);
        // Set after super(), once the base dialog has assigned mTv_sure.
        mTv_sure.setText(R.string.lib_lds_sweeper_t7_a_02_12);
    }

    @Override
    protected List<String> createList() {//重写了字符串列表
        // Strings are read through the application context, so the list does not depend on the
        // dialog's own context; the order of the adds is the order returned to the base dialog.
        Context context = BaseApplication.getInstance();
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.lib_lds_sweeper_t7_a_02_04));
        list.add(context.getString(R.string.lib_lds_sweeper_t7_a_02_05));
        list.add(context.getString(R.string.lib_lds_sweeper_t7_a_02_06));
        list.add(context.getString(R.string.lib_lds_sweeper_t7_a_02_07));
        list.add(context.getString(R.string.lib_lds_sweeper_t7_a_02_08));
        list.add(context.getString(R.string.lib_lds_sweeper_t7_a_02_09));
        list.add(context.getString(R.string.lib_lds_sweeper_t7_a_02_10));
        list.add(context.getString(R.string.lib_lds_sweeper_t7_a_02_11));
        return list;
    }
}
