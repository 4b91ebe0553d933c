/*
 * A dialog whose text field is filled with the map's current name. Confirm sends a non-empty name,
 * together with the map id, to the multi-map interface and closes the dialog. An empty name shows
 * the field's hint as a toast and leaves the dialog open. Cancel just closes it.
 */
package com.ps.lib_lds_sweeper.t6.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.t6.adapter.T6MultiMapInterface;

/**
 * 编辑地图名字的Dialog
 */
public class T6EditMapNameDialog extends Dialog {

    protected T6MultiMapInterface mMultiMapInterface;
    private final long mMapId;

    public T6EditMapNameDialog(Context context, T6MultiMapInterface multiMapInterface, long mapId, String curName) {
        super(context, R.style.dialog);
        mMultiMapInterface = multiMapInterface;
        mMapId = mapId;
        View view = View.inflate(context, R.layout.dialot_lds_t6_edit_map_name, null);
        setContentView(view);
        EditText edit_name = (EditText) view.findViewById(R.id.edit_name);
        edit_name.setText(curName);
        view.findViewById(R.id.bt_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.bt_confirm).setOnClickListener(v -> {
            String name = edit_name.getText().toString();
            // If no interface was passed in, confirm does nothing and the dialog stays open.
            if (mMultiMapInterface != null) {
                // TextUtils.isEmpty checks only for zero length, so a name made only of spaces is
                // accepted.
                if (!TextUtils.isEmpty(name)) {
                    mMultiMapInterface.setMapName(mMapId, name);
                    dismiss();
                } else {
                    // The field's hint text doubles as the message for an empty name.
                    ToastUtils.getDefaultMaker().show(edit_name.getHint());
                }
            }
        });
    }

}
