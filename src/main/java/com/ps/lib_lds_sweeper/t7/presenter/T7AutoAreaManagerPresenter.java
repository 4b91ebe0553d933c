/*
 * Connects T7AutoAreaManagerView to the shared DP publishing and map handling of T7BasePresenter,
 * and supplies a T7AutoAreaManagerModel built from the presenter's context as its model.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.t7.model.T7AutoAreaManagerModel;
import com.ps.lib_lds_sweeper.t7.view.T7AutoAreaManagerView;

/**
 * <pre>
 *     desc ：自动房间管理
 * </pre>
 */
public class T7AutoAreaManagerPresenter extends T7BasePresenter<T7AutoAreaManagerModel, T7AutoAreaManagerView> {
    public T7AutoAreaManagerPresenter(Context context) {
        super(context);
    }

    @Override
    public T7AutoAreaManagerModel initModel() {
        return new T7AutoAreaManagerModel(mContext);
    }
}
