// Stand-in for the platform's use case runner (com.calverex.smart.arch.clean.UseCaseHandler): runs a use case on a
// worker thread and hands its response or error to the callback on the main thread.
package com.calverex.smart.arch.clean;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UseCaseHandler {
    private static final UseCaseHandler INSTANCE = new UseCaseHandler();
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public static UseCaseHandler getInstance() {
        return INSTANCE;
    }

    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> void execute(
            final UseCase<T, R> useCase, T values, final UseCase.UseCaseCallback<R> callback) {
        useCase.setRequestValues(values);
        useCase.setUseCaseCallback(new UseCase.UseCaseCallback<R>() {
            @Override
            public void onSuccess(R response) {
                mMain.post(() -> callback.onSuccess(response));
            }

            @Override
            public void onError(Throwable throwable) {
                mMain.post(() -> callback.onError(throwable));
            }
        });
        mWorker.execute(() -> {
            try {
                useCase.run();
            } catch (RuntimeException e) {
                useCase.getUseCaseCallback().onError(e);
            }
        });
    }
}
