// Stand-in for the platform's lazy singleton helper (com.calverex.smart.social.auth.manager.api.SingletonHolder):
// the first getInstance makes the instance from its argument, later calls return it.
package com.calverex.smart.social.auth.manager.api;

import kotlin.jvm.functions.Function1;

public class SingletonHolder<T, A> {
    private Function1<? super A, ? extends T> creator;
    private volatile T instance;

    public SingletonHolder(Function1<? super A, ? extends T> creator) {
        this.creator = creator;
    }

    public synchronized T getInstance(A arg) {
        if (instance == null) {
            instance = creator.invoke(arg);
            creator = null;
        }
        return instance;
    }
}
