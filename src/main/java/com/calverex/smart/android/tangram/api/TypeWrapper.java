package com.calverex.smart.android.tangram.api;

import com.calverex.smart.android.tangram.reflect.TypeGetter;

/** Names the type a configuration value is read as: a subclass fixes T, e.g. new TypeWrapper<List<String>>() {}. */
public abstract class TypeWrapper<T> {
    TypeGetter typeGetter = new TypeGetter(TypeWrapper.class, getClass());
}
