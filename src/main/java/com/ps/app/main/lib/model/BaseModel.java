package com.ps.app.main.lib.model;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.AddHeadersInterceptor;
import com.trello.rxlifecycle4.LifecycleProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the models: builds the Retrofit service named by the subclass's type argument against
 * getBaseUrl() and runs its calls off the main thread, answering on it.
 */
public class BaseModel<S> {
    protected Context mContext;
    protected S commonService;
    protected LifecycleProvider mLifecycle;

    public BaseModel(Context context) {
        mContext = context;
        updateBaseUrl(getBaseUrl(), new AddHeadersInterceptor());
    }

    /**
     * The cloud address of this model's service; by default the one of the server the user chose.
     */
    public String getBaseUrl() {
        return BaseApplication.getInstance().getUrlWithServer(SPStaticUtils.getString("server", ""));
    }

    /**
     * Rebuilds commonService for another address or other headers (login picks the region first).
     */
    @SuppressWarnings("unchecked")
    public void updateBaseUrl(String baseUrl, Interceptor interceptor) {
        Class<?> service = serviceClass();
        if (TextUtils.isEmpty(baseUrl) || service == null) {
            return;
        }
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        commonService = (S) new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * The first interface given as a type argument on the way up from the concrete model, or null
     * for a model without a service.
     */
    private Class<?> serviceClass() {
        Class<?> c = getClass();
        while (c != null && c != BaseModel.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class && ((Class<?>) arg).isInterface()) {
                    return (Class<?>) arg;
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }

    public void injectLifecycle(LifecycleProvider lifecycle) {
        mLifecycle = lifecycle;
    }

    /**
     * Runs the call on the io scheduler and reports on the main thread; bound to the screen's
     * lifecycle once one is injected.
     */
    @SuppressWarnings("unchecked")
    public void subscribeAsk(Observable observable, Observer observer) {
        Observable o = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (mLifecycle != null) {
            o = o.compose(mLifecycle.bindToLifecycle());
        }
        o.subscribe(observer);
    }

    /**
     * A call that needs the session token; the token goes in the headers, so this is subscribeAsk.
     */
    public void verifyTokenSubscribe(Observable observable, Observer observer) {
        subscribeAsk(observable, observer);
    }

    public void destory() {
        mLifecycle = null;
    }
}
