/*
 * A marker annotation with no elements, kept at runtime so that reflection can find it, and
 * allowed only on fields.
 */
package com.evsaro.app.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
public @interface VolleyTransparent {

}
