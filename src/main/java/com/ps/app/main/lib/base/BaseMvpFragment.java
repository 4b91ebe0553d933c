package com.ps.app.main.lib.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ps.app.main.lib.model.BaseModel;
import com.ps.app.main.lib.presenter.BasePresenter;

/**
 * A BaseFragment with a presenter, built and attached when the fragment is created and let go
 * when it is destroyed; its calls follow the host screen's lifecycle.
 */
public abstract class BaseMvpFragment<M extends BaseModel, V, P extends BasePresenter<M, V>> extends BaseFragment {
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach((V) this);
            if (mActivity != null) {
                mPresenter.injectLifecycle(mActivity);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachModel();
        }
    }

    public abstract P initPresenter();
}
