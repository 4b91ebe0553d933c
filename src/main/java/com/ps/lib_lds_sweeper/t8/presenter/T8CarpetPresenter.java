/*
 * Pairs T8CarpetModel with T8CarpetView; apart from creating the model, it uses T8BasePresenter
 * for commands and map data.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t8.model.T8CarpetModel;
import com.ps.lib_lds_sweeper.t8.view.T8CarpetView;

public class T8CarpetPresenter extends T8BasePresenter<T8CarpetModel, T8CarpetView> {

    public T8CarpetPresenter(Context context) {
        super(context);
    }

    @Override
    public T8CarpetModel initModel() {
        return new T8CarpetModel(mContext);
    }
}
