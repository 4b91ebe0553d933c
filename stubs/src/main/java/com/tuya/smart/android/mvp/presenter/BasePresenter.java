// Stand-in for the old-name MVP kit's presenter base (com.tuya.smart.android.mvp.presenter.BasePresenter): the
// new-name BasePresenter.
package com.tuya.smart.android.mvp.presenter;

public class BasePresenter extends com.calverex.smart.android.mvp.presenter.BasePresenter {
}
