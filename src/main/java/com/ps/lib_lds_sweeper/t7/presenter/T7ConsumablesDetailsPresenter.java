/*
 * Connects T7ConsumablesDetailsView to T7BasePresenter, inheriting its publishing and map
 * monitoring unchanged, and creates a T7ConsumablesDetailsModel from the presenter's context.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t7.model.T7ConsumablesDetailsModel;
import com.ps.lib_lds_sweeper.t7.view.T7ConsumablesDetailsView;

/**
 * <pre>
 *     desc ：耗材详情
 * </pre>
 */
public class T7ConsumablesDetailsPresenter extends T7BasePresenter<T7ConsumablesDetailsModel, T7ConsumablesDetailsView> {
    public T7ConsumablesDetailsPresenter(Context context) {
        super(context);
    }

    @Override
    public T7ConsumablesDetailsModel initModel() {
        return new T7ConsumablesDetailsModel(mContext);
    }
}
