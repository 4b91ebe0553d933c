// Stand-in for the platform configuration engine's type reader (com.calverex.smart.android.tangram.reflect.TypeGetter):
// the type that a subclass gives the generic base class's type parameter.
package com.calverex.smart.android.tangram.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeGetter {
    private final Class<?> base;
    private final Class<?> sub;

    public TypeGetter(Class<?> base, Class<?> sub) {
        this.base = base;
        this.sub = sub;
    }

    /** T as the subclass (or one between it and the base) fixes it; Object when none does. */
    public Type getGenericType() {
        for (Class<?> c = sub; c != null && c != base; c = c.getSuperclass()) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType && ((ParameterizedType) s).getRawType() == base) {
                return ((ParameterizedType) s).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
