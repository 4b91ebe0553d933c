/*
 * An area-name picker that reuses AreaNameDialog, relabels its confirm button and supplies eight
 * fixed T6 room names as the choices. The names appear in the order they are added to the list.
 */
package com.ps.lib_lds_sweeper.t6.ui;

import android.content.Context;

import com.ps.app.main.lib.BaseApplication;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.AreaNameDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分区名字的界面
 */
public class T6AreaNameDialog extends AreaNameDialog {

    public T6AreaNameDialog(Context context) {
        super(context);
        // mTv_sure comes from the parent constructor, so the text can only be set after
        // super(context) has run.
        mTv_sure.setText(R.string.lib_lds_sweeper_t6_a_02_12);
    }

    @Override
    protected List<String> createList() {
        // Reads the strings through the application instance, not through a constructor argument,
        // since this method receives no context.
        Context appContext = BaseApplication.getInstance();
        List<String> list = new ArrayList<>();
        list.add(appContext.getString(R.string.lib_lds_sweeper_t6_a_02_04));
        list.add(appContext.getString(R.string.lib_lds_sweeper_t6_a_02_05));
        list.add(appContext.getString(R.string.lib_lds_sweeper_t6_a_02_06));
        list.add(appContext.getString(R.string.lib_lds_sweeper_t6_a_02_07));
        list.add(appContext.getString(R.string.lib_lds_sweeper_t6_a_02_08));
        list.add(appContext.getString(R.string.lib_lds_sweeper_t6_a_02_09));
        list.add(appContext.getString(R.string.lib_lds_sweeper_t6_a_02_10));
        list.add(appContext.getString(R.string.lib_lds_sweeper_t6_a_02_11));
        return list;
    }

}
