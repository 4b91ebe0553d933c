/*
 * Dialog for renaming one map. The text field starts with the current name, and confirming passes
 * mMapId and the entered text to T7MultiMapInterface.setMapName.
 */
package com.ps.lib_lds_sweeper.t7.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.t7.adapter.T7MultiMapInterface;

public class T7EditMapNameDialog extends Dialog {

    private final long mMapId;
    protected T7MultiMapInterface mMultiMapInterface;

    public T7EditMapNameDialog(Context context, T7MultiMapInterface multiMapInterface, long mapId, String name) {
        super(context, R.style.dialog);
        mMultiMapInterface = multiMapInterface;
        mMapId = mapId;

        View view = View.inflate(context, R.layout.dialog_lds_t7_edit_map_name, null);
        setContentView(view);

        EditText editText = view.findViewById(R.id.edit_name);
        editText.setText(name);
        //取消
        view.findViewById(R.id.bt_cancel).setOnClickListener(view1 -> {
            dismiss();
        });
        //确认
        view.findViewById(R.id.bt_confirm).setOnClickListener(view1 -> {
            // The checks run in this order: with a null interface the tap does nothing and the
            // dialog stays open; an empty entry shows the field's hint as a toast and keeps the
            // dialog open; only a non-empty name is sent, after which the dialog closes.
            String name1 = editText.getText().toString();
            if (mMultiMapInterface != null) {
                if (!TextUtils.isEmpty(name1)) {
                    mMultiMapInterface.setMapName(mMapId, name1);
                    dismiss();
                } else {
                    ToastUtils.getDefaultMaker().show(editText.getHint());
                }
            }
        });
    }
}
