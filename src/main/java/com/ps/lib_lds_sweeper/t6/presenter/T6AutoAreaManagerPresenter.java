/*
 * Pairs T6AutoAreaManagerModel with T6AutoAreaManagerView and only creates that model; publishing,
 * area requests and map listening are all inherited from T6BasePresenter.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t6.model.T6AutoAreaManagerModel;
import com.ps.lib_lds_sweeper.t6.view.T6AutoAreaManagerView;

public class T6AutoAreaManagerPresenter extends T6BasePresenter<T6AutoAreaManagerModel, T6AutoAreaManagerView> {

    public T6AutoAreaManagerPresenter(Context context) {
        super(context);
    }

    @Override
    public T6AutoAreaManagerModel initModel() {
        return new T6AutoAreaManagerModel(mContext);
    }

}
