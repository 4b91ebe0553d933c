/*
 * Lets the user rename one map. The field starts with the given name, and Confirm passes the
 * stored map id and the new text to the T8MultiMapInterface before closing.
 */
package com.ps.lib_lds_sweeper.t8.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.t8.adapter.T8MultiMapInterface;

public class T8EditMapNameDialog extends Dialog {
    protected T8MultiMapInterface mMultiMapInterface;
    private final long mMapId;

    public T8EditMapNameDialog(@NonNull Context context, T8MultiMapInterface T8MultiMapInterface, long id, String name) {
        super(context, R.style.dialog);
        this.mMultiMapInterface = T8MultiMapInterface;
        this.mMapId = id;
        View inflate = View.inflate(context, R.layout.dialog_lds_t8_edit_map_name, null);
        setContentView(inflate);

        EditText mEdit_name = inflate.findViewById(R.id.edit_name);
        mEdit_name.setText(name);
        inflate.findViewById(R.id.bt_cancel).setOnClickListener(v -> dismiss());
        inflate.findViewById(R.id.bt_confirm).setOnClickListener(v -> {
            String mapName = mEdit_name.getText().toString();
            // When no interface was supplied, Confirm does nothing and the dialog stays open.
            if (mMultiMapInterface != null) {
                // TextUtils.isEmpty rejects only null or zero-length text, so a name made of
                // spaces is accepted. An empty field shows the field's hint as a toast and keeps
                // the dialog open.
                if (!TextUtils.isEmpty(mapName)) {
                    mMultiMapInterface.setMapName(mMapId, mapName);
                    dismiss();
                } else {
                    ToastUtils.getDefaultMaker().show(mEdit_name.getHint());
                }
            }
        });
    }
}
