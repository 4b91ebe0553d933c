/*
 * Builds on the V100 rename dialog with no first argument, the saved map's id and its current
 * name, then swaps in a map interface whose only live callback is the rename.
 */
package com.ps.lib_lds_sweeper.a900.ui;

import android.content.Context;

import com.ps.lib_lds_sweeper.a900.bean.A900CleanRecordCollectBean;
import com.ps.lib_lds_sweeper.v100.adapter.V100MultiMapInterface;
import com.ps.lib_lds_sweeper.v100.ui.V100EditMapNameDialog;

/**
 * Renames a saved map of the A900: the V100's name dialog, handing the new name to the listener.
 */
public class A900EditMapNameDialog extends V100EditMapNameDialog {

    public interface OnMapNameListener {
        void onMapName(String mapName);
    }

    public A900EditMapNameDialog(Context context, A900CleanRecordCollectBean bean, OnMapNameListener listener) {
        super(context, null, bean.getId(), bean.getMapNameEz());
        // Replaces the inherited interface field after the V100 constructor has run; every
        // callback but setMapName does nothing, and the id that setMapName receives is ignored.
        mMultiMapInterface = new V100MultiMapInterface() {
            @Override
            public void downMap(long id) {
            }

            @Override
            public void deleteMap(long id, boolean isUsed) {
            }

            @Override
            public void setMapName(long id, String name) {
                // The listener must not be null, or renaming throws a NullPointerException.
                listener.onMapName(name);
            }

            @Override
            public void setUploadMap(boolean state) {
            }

            @Override
            public void setUpdateMap(boolean state) {
            }

            @Override
            public void switchModel(boolean state) {
            }
        };
    }
}
