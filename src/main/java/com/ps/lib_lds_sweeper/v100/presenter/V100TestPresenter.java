/*
 * Presenter pairing V100TestModel with V100TestView; it only creates the model from the inherited
 * mContext.
 */
package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.v100.model.V100TestModel;
import com.ps.lib_lds_sweeper.v100.view.V100TestView;

public class V100TestPresenter extends V100BasePresenter<V100TestModel, V100TestView> {
    public V100TestPresenter(Context context) {
        super(context);
    }

    @Override
    public V100TestModel initModel() {
        return new V100TestModel(mContext);
    }
}
