/*
 * Abstract RxJava Observer for the second API. Subclasses implement the three callbacks. onNext
 * sends code 0 with the envelope's total to onSuccess and any other code to onError. A failed
 * request becomes onError(-1, ...) and then onFinish. Normal completion calls onFinish alone.
 */
package com.ps.app.main.lib.api2;

import android.content.Context;

import com.ps.app.main.lib.R;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Unwraps an Api2Result: code 0 goes to onSuccess with the list total, any other code or a failed
 * request to onError; onFinish follows either.
 */
public abstract class Api2Observer<T> implements Observer<Api2Result<T>> {
    private final Context mContext;

    public Api2Observer(Context context) {
        mContext = context;
    }

    /**
     * allCount is the envelope's total, the full size of a paged list rather than the size of this
     * page.
     */
    public abstract void onSuccess(int code, String msg, int allCount, T result);

    public abstract void onError(int code, String msg);

    public abstract void onFinish();

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Api2Result<T> result) {
        if (result.getCode() == 0) {
            onSuccess(result.getCode(), result.getMsg(), result.getTotal(), result.getData());
        } else {
            onError(result.getCode(), result.getMsg());
        }
    }

    /**
     * -1 matches ApiObserver.CODE_NET_ERROR, so both APIs report transport failures with the same
     * code and text.
     */
    @Override
    public void onError(Throwable e) {
        onError(-1, mContext.getString(R.string.lib_main_net_error));
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
