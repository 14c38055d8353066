/*
 * Fills a fragment's InitView fields by reflection. It walks from the fragment's class up toward
 * BaseFragment without reaching it, so fields declared in BaseFragment are never filled.
 */
package com.privano.annotation;

import com.privano.frame.BaseFragment;

import java.lang.reflect.Field;

public class AnnotationUtil {

	/**
	 * Sets every field marked InitView, in the fragment's class and its superclasses below
	 * BaseFragment, to the view with the annotation's id in the fragment's root view.
	 */
	public static void autoInitView(Object fragment) {
		for (Class<?> cls = fragment.getClass(); cls != null && cls != BaseFragment.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				InitView initView = field.getAnnotation(InitView.class);
				if (initView != null) {
					try {
						field.setAccessible(true);
						// The cast requires a BaseFragment. A field that cannot be set only has
						// its stack trace printed, and the remaining fields are still filled.
						field.set(fragment, ((BaseFragment) fragment).findViewById(initView.value()));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
