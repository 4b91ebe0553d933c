/*
 * Area naming dialog whose preset name choices are eight fixed string resources, with its own
 * label on the confirm button.
 */
package com.ps.lib_lds_sweeper.t8.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ps.app.main.lib.BaseApplication;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.AreaNameDialog;

import java.util.ArrayList;
import java.util.List;

public class T8AreaNameDialog extends AreaNameDialog {

    public T8AreaNameDialog(@NonNull Context context) {
        super(context);
        // Set after super returns, so it replaces any label applied during base construction.
        mTv_sure.setText(com.ps.lib_lds_sweeper.R.string.lib_lds_sweeper_t8_a_02_12);
    }

    @Override
    protected List<String> createList() {
        // Resolves through the application instance rather than the dialog's context; the order
        // built here is the order the names are handed to the base dialog.
        Context ctx = BaseApplication.getInstance();
        List<String> nameList = new ArrayList<>();
        nameList.add(ctx.getString(R.string.lib_lds_sweeper_t8_a_02_04));
        nameList.add(ctx.getString(R.string.lib_lds_sweeper_t8_a_02_05));
        nameList.add(ctx.getString(R.string.lib_lds_sweeper_t8_a_02_06));
        nameList.add(ctx.getString(R.string.lib_lds_sweeper_t8_a_02_07));
        nameList.add(ctx.getString(R.string.lib_lds_sweeper_t8_a_02_08));
        nameList.add(ctx.getString(R.string.lib_lds_sweeper_t8_a_02_09));
        nameList.add(ctx.getString(R.string.lib_lds_sweeper_t8_a_02_10));
        nameList.add(ctx.getString(R.string.lib_lds_sweeper_t8_a_02_11));
        return nameList;
    }
}
