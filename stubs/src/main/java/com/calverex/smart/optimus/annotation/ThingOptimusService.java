// Stand-in for the platform's optimus SDK service mark (com.calverex.smart.optimus.annotation.ThingOptimusService):
// names the API interface a manager serves; ThingOptimusSdk hands the manager out for it.
package com.calverex.smart.optimus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ThingOptimusService {
    Class<?> value();
}
