// Stand-in for the platform's event-bus channel (com.calverex.android.eventbus.ThingLiveData): a LiveData that
// hands an observer only the values set after it started observing, as a bus event is heard only by those listening.
package com.calverex.android.eventbus;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

public class ThingLiveData<T> extends MutableLiveData<T> {
    private int sent;
    private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

    @Override
    public void setValue(T value) {
        sent++;
        super.setValue(value);
    }

    private Observer<T> wrap(Observer<? super T> observer) {
        final int from = sent;
        Observer<T> w = new Observer<T>() {
            private boolean fresh = from == 0;
            @Override
            public void onChanged(T t) {
                // the value kept from before the observer came is not an event for it
                if (fresh || sent > from) {
                    fresh = true;
                    observer.onChanged(t);
                }
            }
        };
        wrappers.put(observer, w);
        return w;
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, wrap(observer));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(wrap(observer));
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        Observer<T> w = wrappers.remove(observer);
        super.removeObserver(w != null ? w : observer);
    }
}
