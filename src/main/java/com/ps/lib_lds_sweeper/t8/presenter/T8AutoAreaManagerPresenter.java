/*
 * Pairs T8AutoAreaManagerModel with T8AutoAreaManagerView and creates the model from the
 * presenter's context. Command sending and map monitoring come unchanged from T8BasePresenter.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t8.model.T8AutoAreaManagerModel;
import com.ps.lib_lds_sweeper.t8.view.T8AutoAreaManagerView;

public class T8AutoAreaManagerPresenter extends T8BasePresenter<T8AutoAreaManagerModel, T8AutoAreaManagerView> {

    public T8AutoAreaManagerPresenter(Context context) {
        super(context);
    }

    @Override
    public T8AutoAreaManagerModel initModel() {
        return new T8AutoAreaManagerModel(mContext);
    }
}
