/*
 * Calls the cloud's health data APIs and returns each answer on the main thread. The three public
 * calls share request(), which marks the call as needing a session, runs it on an IO thread and
 * posts the result back to the main looper. Only the category list answer is kept.
 */
package com.calverex.smart.health.utils;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.business.BusinessResult;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.health.atop.bean.LocalCategoryBean;
import com.calverex.smart.health.atop.bean.LocalConfigBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The cloud's health data settings: which categories are kept on the phone (the last answer is kept), a
 * product's settings and its data switch.
 */
public class LocalCategoryUtils {

    public interface LocalCategoryCallback {
        void onSuccess(LocalCategoryBean bizResult);

        void onFailure(String error);
    }

    public interface LocalCategoryConfigCallback {
        void onSuccess(LocalConfigBean bizResult);

        void onFailure(String error);
    }

    /**
     * Volatile because it is written on the main thread and may be read from any thread.
     */
    private static volatile LocalCategoryBean categories;

    /** The last category answer, or null before one came. */
    static LocalCategoryBean categories() {
        return categories;
    }

    public static void getLocalCategoryList(LocalCategoryCallback callback) {
        request(new ApiParams("thing.m.health.local.category.list", "1.0"), LocalCategoryBean.class, result -> {
            // The answer is stored before the callback runs, so categories() already returns it
            // there. A failure keeps the earlier answer.
            categories = result;
            callback.onSuccess(result);
        }, (code, error) -> callback.onFailure(error));
    }

    public static void getCategoryConfig(String productId, LocalCategoryConfigCallback callback) {
        // The product id is sent as post data.
        request(new ApiParams("thing.m.health.category.config", "1.0").putPostData("productId", productId),
                LocalConfigBean.class, callback::onSuccess, (code, error) -> callback.onFailure(error));
    }

    public static void getLocalValidate(String productId, IThingResultCallback<String> callback) {
        // Unlike the two callbacks above, this one gets both the error code and the message.
        request(new ApiParams("thing.m.health.local.validate", "1.0").putPostData("productId", productId),
                String.class, callback::onSuccess, callback::onError);
    }

    /** Asks the cloud off the main thread and answers on it. */
    static <T> void request(ApiParams params, Class<T> type, Consumer<T> ok, BiConsumer<String, String> fail) {
        params.setSessionRequire(true);
        ThreadEnv.io().execute(() -> {
            // The call blocks, so it must stay off the main thread.
            BusinessResult<T> r = new Business().syncRequest(params, type);
            new Handler(Looper.getMainLooper()).post(() -> {
                // A null error code means success. Otherwise the failure gets the code and
                // message, and the category callbacks pass on only the message.
                if (r.getBizResponse().getErrorCode() == null) ok.accept(r.getBizResult());
                else fail.accept(r.getBizResponse().getErrorCode(), r.getBizResponse().getErrorMsg());
            });
        });
    }
}
