/*
 * RxJava Observer that turns a Result stream into ApiResultListener calls. onNext maps the code to
 * onSuccess or onError. onError reports a network error, and then onFinish runs. onComplete runs
 * onFinish alone. A null listener makes every callback do nothing.
 */
package com.ps.app.main.lib.api;

import android.content.Context;

import com.ps.app.main.lib.R;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Unwraps a cloud Result for an ApiResultListener: code 0 is success, any other code or a failed
 * request is an error; onFinish follows either.
 */
public class ApiObserver<T> implements Observer<Result<T>> {
    /**
     * The code the cloud uses for success.
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * The code given to the listener for a null reply or a failed request. It is local and does
     * not come from the cloud.
     */
    public static final int CODE_NET_ERROR = -1;

    private final Context mContext;
    private final ApiResultListener<T> mListener;

    public ApiObserver(Context context, ApiResultListener<T> listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Result<T> result) {
        if (mListener == null) {
            return;
        }
        // A null reply is reported the same way as a failed request, with the localized
        // network-error text.
        if (result == null) {
            mListener.onError(CODE_NET_ERROR, mContext.getString(R.string.lib_main_net_error));
        } else if (result.getCode() == CODE_SUCCESS) {
            mListener.onSuccess(result.getCode(), result.getMsg(), result.getData());
        } else {
            mListener.onError(result.getCode(), result.getMsg());
        }
    }

    /**
     * RxJava ends a stream with either onError or onComplete, so onFinish runs once per stream. It
     * runs after the error callback, never before it.
     */
    @Override
    public void onError(Throwable e) {
        if (mListener != null) {
            mListener.onError(CODE_NET_ERROR, mContext.getString(R.string.lib_main_net_error));
            mListener.onFinish();
        }
    }

    @Override
    public void onComplete() {
        if (mListener != null) {
            mListener.onFinish();
        }
    }
}
