/*
 * Carries one configuration change to a listener: the converted new value, the converted old value
 * and the kind of change. Its constructor and setters are package-private, so only code in this
 * package builds or alters events, while listeners just read them.
 */
package com.calverex.smart.android.tangram.api;

import com.calverex.smart.android.tangram.model.ChangeType;

/**
 * 用于封装变化的配置
 */
public class ValueChangeEvent<T>{
    private T newValue;
    private T oldValue;
    private ChangeType type;

    ValueChangeEvent(T newValue, T oldValue, ChangeType type) {
        this.newValue = newValue;
        this.oldValue = oldValue;
        this.type = type;
    }

    public T getOldValue() {
        return oldValue;
    }

    public T getNewValue() {
        return newValue;
    }

    public ChangeType getType() {
        return type;
    }

    void setOldValue(T oldValue) {
        this.oldValue = oldValue;
    }

    void setNewValue(T newValue) {
        this.newValue = newValue;
    }

    void setType(ChangeType type) {
        this.type = type;
    }
}
