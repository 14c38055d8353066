/*
 * Tests on Class identity that FinalDb uses to choose column types and cursor getters. Each test
 * accepts both the primitive and its wrapper, because a field may be declared as either.
 * isListType instead accepts any class that implements List.
 */
package com.privano.util;

import java.util.List;

/**
 * Type tests for reflection mapping; a primitive and its box count as the same type.
 */
public class ReflectUtils {

	public static boolean isStringType(Class<?> c) {
		return c == String.class;
	}

	public static boolean isIntegerType(Class<?> c) {
		return c == int.class || c == Integer.class;
	}

	public static boolean isBooleanType(Class<?> c) {
		return c == boolean.class || c == Boolean.class;
	}

	public static boolean isDoubleType(Class<?> c) {
		return c == double.class || c == Double.class;
	}

	public static boolean isLongType(Class<?> c) {
		return c == long.class || c == Long.class;
	}

	public static boolean isFloatType(Class<?> c) {
		return c == float.class || c == Float.class;
	}

	public static boolean isListType(Class<?> c) {
		return List.class.isAssignableFrom(c);
	}
}
