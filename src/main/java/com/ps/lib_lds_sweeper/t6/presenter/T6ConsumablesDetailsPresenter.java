/*
 * Pairs T6ConsumablesDetailsModel with T6ConsumablesDetailsView and only creates that model; dp
 * publishing and map listening are inherited unchanged from T6BasePresenter.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t6.model.T6ConsumablesDetailsModel;
import com.ps.lib_lds_sweeper.t6.view.T6ConsumablesDetailsView;

public class T6ConsumablesDetailsPresenter extends T6BasePresenter<T6ConsumablesDetailsModel, T6ConsumablesDetailsView> {
    public T6ConsumablesDetailsPresenter(Context context) {
        super(context);
    }

    @Override
    public T6ConsumablesDetailsModel initModel() {
        return new T6ConsumablesDetailsModel(mContext);
    }
}
