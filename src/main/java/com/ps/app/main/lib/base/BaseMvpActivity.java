package com.ps.app.main.lib.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ps.app.main.lib.model.BaseModel;
import com.ps.app.main.lib.presenter.BasePresenter;

/**
 * A BaseActivity with a presenter: initPresenter builds it before the views, the screen is
 * attached as its view, and its model is let go when the screen closes.
 */
public abstract class BaseMvpActivity<M extends BaseModel, V, P extends BasePresenter<M, V>> extends BaseActivity {
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach((V) this);
            mPresenter.injectLifecycle(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // detach runs detachModel, and what a presenter lets go of besides (its map listeners)
            mPresenter.detach();
        }
    }

    public abstract P initPresenter();
}
