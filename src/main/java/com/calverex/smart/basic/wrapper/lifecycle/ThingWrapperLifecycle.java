/*
 * Wraps another Lifecycle and forwards observer registration and state queries to it. addObserver
 * and removeObserver run at once when called on the main looper's thread; from any other thread
 * the call is handed to the ThreadEnv.ui() executor and so takes effect later. With a null wrapped
 * lifecycle, add and remove do nothing, but getCurrentState still needs a non-null one.
 */
package com.calverex.smart.basic.wrapper.lifecycle;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import com.calverex.smart.asynclib.schedulers.ThreadEnv;

public class ThingWrapperLifecycle extends Lifecycle {

    private Lifecycle mLifecycle;

    public ThingWrapperLifecycle(Lifecycle lifecycle) {
        mLifecycle = lifecycle;
    }

    @Override
    public void addObserver(@NonNull final LifecycleObserver observer) {
        if (mLifecycle == null) {
            return;
        }
        if (isUiThread()) {
            mLifecycle.addObserver(observer);
        } else {
            // The runnable captures the final observer, so a later removeObserver from a worker
            // thread is queued after this add.
            ThreadEnv.ui().execute(new Runnable() {
                @Override
                public void run() {
                    mLifecycle.addObserver(observer);
                }
            });
        }
    }

    @Override
    public void removeObserver(@NonNull final LifecycleObserver observer) {
        if (mLifecycle == null) {
            return;
        }
        if (isUiThread()) {
            mLifecycle.removeObserver(observer);
        } else {
            ThreadEnv.ui().execute(new Runnable() {
                @Override
                public void run() {
                    mLifecycle.removeObserver(observer);
                }
            });
        }
    }

    @NonNull
    @Override
    public State getCurrentState() {
        return mLifecycle.getCurrentState();
    }

    private boolean isUiThread() {
        // Compares thread identity against the main looper's thread rather than comparing loopers.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
