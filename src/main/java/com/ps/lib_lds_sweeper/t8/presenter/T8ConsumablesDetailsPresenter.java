/*
 * Pairs T8ConsumablesDetailsModel with T8ConsumablesDetailsView; apart from creating the model, it
 * relies on T8BasePresenter.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t8.model.T8ConsumablesDetailsModel;
import com.ps.lib_lds_sweeper.t8.view.T8ConsumablesDetailsView;

public class T8ConsumablesDetailsPresenter extends T8BasePresenter<T8ConsumablesDetailsModel, T8ConsumablesDetailsView> {

    public T8ConsumablesDetailsPresenter(Context context) {
        super(context);
    }

    @Override
    public T8ConsumablesDetailsModel initModel() {
        return new T8ConsumablesDetailsModel(mContext);
    }
}
