/*
 * A runtime-visible annotation for methods and fields that carries an item name and a default
 * value as strings, both empty unless set.
 */
package com.evsaro.app.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.METHOD, ElementType.FIELD })
public @interface VolleyField {

	/**
	 * 配置项名称
	 */
	String name() default "";

	/**
	 * 默认值
	 */
	String defaultValue() default "";
}
