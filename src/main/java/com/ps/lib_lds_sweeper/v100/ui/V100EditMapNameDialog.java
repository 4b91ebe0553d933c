/*
 * Dialog for renaming one map: it opens with the current name filled in, and on confirm it passes
 * the map id and edited name to V100MultiMapInterface.setMapName. Cancel only closes it.
 */
package com.ps.lib_lds_sweeper.v100.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.v100.adapter.V100MultiMapInterface;

//编辑地图
public class V100EditMapNameDialog extends Dialog {
    protected V100MultiMapInterface mMultiMapInterface;
    private final long mMapId;

    public V100EditMapNameDialog(Context context, V100MultiMapInterface multiMapInterface, long mapId, String mapName) {
        super(context, R.style.dialog);
        this.mMultiMapInterface = multiMapInterface;
        this.mMapId = mapId;
        View view = View.inflate(context, R.layout.dialot_v100_edit_map_name, null);
        this.setContentView(view);

        EditText mEdit_name = view.findViewById(R.id.edit_name);
        mEdit_name.setText(mapName);
        view.findViewById(R.id.bt_cancel).setOnClickListener(v -> {
            dismiss();
        });
        // Without an interface the tap does nothing and the dialog stays open; an empty name shows
        // the field's hint as a toast and also keeps it open.
        view.findViewById(R.id.bt_confirm).setOnClickListener(v -> {
            final String name = mEdit_name.getText().toString();
            if (mMultiMapInterface != null) {
                // Only zero length is rejected; a name made only of spaces is passed on unchanged.
                if (!TextUtils.isEmpty(name)) {
                    mMultiMapInterface.setMapName(mMapId, name);
                    dismiss();
                } else {
                    ToastUtils.getDefaultMaker().show(mEdit_name.getHint());
                }
            }
        });
    }
}
