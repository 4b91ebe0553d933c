package com.zenlanex.smart.gzlminiapp.anno.difflayer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a native view module that JS may invoke by its name (BaseDiffLayerViewModule.invoke).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DLCMethod {
}
