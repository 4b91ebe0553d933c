// Stand-in for React Native's prop setter mark (com.facebook.react.uimanager.annotations.ReactProp).
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactProp {
    String name();

    /**
     * React Native also has defaultInt, defaultFloat, customType.
     */
    boolean defaultBoolean() default false;
}
