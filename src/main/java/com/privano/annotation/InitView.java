/*
 * Runtime field annotation read by AnnotationUtil.autoInitView; value is the view id, 0 by
 * default.
 */
package com.privano.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that is filled from the view with this id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InitView {
	int value() default 0;
}
