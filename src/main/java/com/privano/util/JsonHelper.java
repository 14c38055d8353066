/*
 * Maps JSON onto Java objects by reflection, matching each non-static field to the JSON key with
 * the same name. The String entry points parse the text and hand off to the JSONObject and
 * JSONArray overloads. getObjecByJsonObject and getListByJsonArray(Class, JSONArray) call each
 * other to build nested objects and typed lists. Every exception is printed and turned into a null
 * return instead of being thrown.
 */
package com.privano.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonHelper {

	
	/**
	 * 通过json对象创建对应对象  
	 * @param cls 要创建对象的类型
	 * @param json   json对象  object.optString  object.optLong  object.optInt   其他类型通过object.optJSONObject  也就是json对象的嵌套 通过解析
	 * @return 如果对象不存在就返回null
	 */
	public static <T> T getObjectByJsonObject(Class<? extends T> cls, String json) {
		try {
			// Malformed text makes this constructor throw, which lands in the catch and yields
			// null.
			JSONObject jsonObject = new JSONObject(json);
			return getObjecByJsonObject(cls, jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 通过json数组创建对应对象
	 * @param cls  要创建的对象类型
	 * @param json json数组
	 * @return 如果json不为数组类型就返回null
	 */
	public static <R> ArrayList<R> getListByJsonArray(Class<? extends R> cls, String json) {
		try {
			JSONArray jsonArray = new JSONArray(json);
			// The cast fits the Class<R> parameter of the JSONArray overload, which does all the
			// element building.
			return getListByJsonArray((Class<R>) cls, jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据json对象填充已有对象
	 * @param object 要填充的对象
	 * @param json   json对象  object.optString  object.optLong  object.optInt   其他类型通过object.optJSONObject  也就是json对象的嵌套 通过解析
	 * @return 如果对象不存在就返回null
	 */
	public static <T> T fillObjectByJsonObject(Object object, String json){
		try {
			return fillObjectByJsonObject(object,new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 通过json对象填充传入对象的变量
	 * @param object 要填充的对象
	 * @param jsonObject json对象
	 * @return 如果不存在就返回null
	 */
	public static <T> T fillObjectByJsonObject(Object object,JSONObject jsonObject) {
		// Fills the given object in place, walking the fields of its own class and every
		// superclass up to Object. Keys missing from the JSON still overwrite fields with the
		// org.json defaults: empty string, 0, false or NaN.
		if (jsonObject == null || object == null) {
			return null;
		}
		try {
			Class<?> cls=object.getClass();
			while (cls != Object.class) {
				Field[] fields =cls.getDeclaredFields();
				int i = 0, len = fields.length;
				for (; i < len; i++) {
					// Static fields belong to the class, so they are not treated as mapped state.
					if (Modifier.isStatic(fields[i].getModifiers())) {
						continue;
					}
					String fieldName = fields[i].getName();
					boolean isAccessible = fields[i].isAccessible();
					// Opened so private fields can be written; the previous flag is put back at
					// the end of each pass.
					fields[i].setAccessible(true);

					Class<?> type = fields[i].getType();
					if (ReflectUtils.isStringType(type)) {
						fields[i].set(object, jsonObject.optString(fieldName));
					} else if (ReflectUtils.isIntegerType(type)) {
						fields[i].set(object, jsonObject.optInt(fieldName));
					} else if (ReflectUtils.isBooleanType(type)) {
						fields[i].set(object, jsonObject.optBoolean(fieldName));
					} else if (ReflectUtils.isDoubleType(type)) {
						fields[i].set(object, jsonObject.optDouble(fieldName));
					} else if (ReflectUtils.isLongType(type)) {
						fields[i].set(object, jsonObject.optLong(fieldName));
					} else if (ReflectUtils.isFloatType(type)) {
						// org.json has no float accessor, so the double is narrowed; for example
						// 0.1 becomes 0.1f.
						fields[i].set(object, (float) jsonObject.optDouble(fieldName));
					} else if (ReflectUtils.isListType(type)) {// list类型解析
						// The element class comes from the field's generic declaration, so
						// List<User> gives User. A missing array key leaves the list null.
						final ParameterizedType pt = (ParameterizedType) fields[i].getGenericType();
						if (pt.getActualTypeArguments().length > 0) {
							Log.e("映射变量object："+ pt.getActualTypeArguments()[0]);
							fields[i].set(object, getListByJsonArray((Class<?>) pt.getActualTypeArguments()[0], jsonObject.optJSONArray(fieldName)));
						}
					} else {
						// Any other type is read as a nested JSON object and built recursively; a
						// missing key makes the field null.
						fields[i].set(object, getObjecByJsonObject(type, jsonObject.optJSONObject(fieldName)));
					}
					fields[i].setAccessible(isAccessible);
				}
				// Moving up to the superclass lets inherited fields be mapped as well.
				cls=cls.getSuperclass();
			}

			return (T) object;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 通过json对象创建传入类型的对象
	 */
	public static <T> T getObjecByJsonObject(Class<? extends T> cls, JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		try {
			// Needs an accessible no-argument constructor; if there is none, the exception makes
			// the whole result null.
			T t = cls.newInstance();
			while (cls != Object.class) {
				Field[] fields = cls.getDeclaredFields();
				int i = 0, len = fields.length;
				for (; i < len; i++) {
					if (Modifier.isStatic(fields[i].getModifiers())) {
						continue;
					}
					String fieldName = fields[i].getName();
					boolean isAccessible = fields[i].isAccessible();
					fields[i].setAccessible(true);
					Class<?> type = fields[i].getType();
					if (ReflectUtils.isStringType(type)) {
						fields[i].set(t, jsonObject.optString(fieldName));
					} else if (ReflectUtils.isIntegerType(type)) {
						fields[i].set(t, jsonObject.optInt(fieldName));
					} else if (ReflectUtils.isBooleanType(type)) {
						fields[i].set(t, jsonObject.optBoolean(fieldName));
					} else if (ReflectUtils.isDoubleType(type)) {
						fields[i].set(t, jsonObject.optDouble(fieldName));
					} else if (ReflectUtils.isLongType(type)) {
						fields[i].set(t, jsonObject.optLong(fieldName));
					} else if (ReflectUtils.isFloatType(type)) {
						fields[i].set(t, (float) jsonObject.optDouble(fieldName));
					} else if (ReflectUtils.isListType(type)) {// list类型解析
						final ParameterizedType pt = (ParameterizedType) fields[i].getGenericType();
						if (pt.getActualTypeArguments().length > 0) {
							Log.e("映射变量object："+ pt.getActualTypeArguments()[0]);
							fields[i].set(t, getListByJsonArray((Class<?>) pt.getActualTypeArguments()[0],
									jsonObject.optJSONArray(fieldName)));
						}
					} else {
						fields[i].set(t, getObjecByJsonObject(type, jsonObject.optJSONObject(fieldName)));
					}
					fields[i].setAccessible(isAccessible);
				}
				cls = (Class<? extends T>) cls.getSuperclass();
			}

			return t;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 通过json数组 创建 传入类型的 list
	 * 
	 * @return 如果不为json数组类型就返回null
	 */
	public static <R> ArrayList<R> getListByJsonArray(Class<R> cls, JSONArray jsonArray) {
		// A null array gives null, while an empty array gives an empty list.
		if (jsonArray == null)
			return null;
		int length = jsonArray.length();
		ArrayList<R> list = new ArrayList<R>();
		// The conversion is chosen once per list from the requested class and then applied to
		// every index.
		if (ReflectUtils.isStringType(cls)) {
			for (int i = 0; i < length; i++) {
				list.add((R) jsonArray.optString(i));
			}
		} else if (ReflectUtils.isIntegerType(cls)) {
			for (int i = 0; i < length; i++) {
				list.add((R) Integer.valueOf(jsonArray.optInt(i)));
			}
		} else if (ReflectUtils.isBooleanType(cls)) {
			for (int i = 0; i < length; i++) {
				list.add((R) Boolean.valueOf(jsonArray.optBoolean(i)));
			}
		} else if (ReflectUtils.isDoubleType(cls)) {
			for (int i = 0; i < length; i++) {
				list.add((R) Double.valueOf(jsonArray.optDouble(i)));
			}
		} else if (ReflectUtils.isLongType(cls)) {
			for (int i = 0; i < length; i++) {
				list.add((R) Long.valueOf(jsonArray.optLong(i)));
			}
		} else if (ReflectUtils.isFloatType(cls)) {
			for (int i = 0; i < length; i++) {
				list.add((R) Float.valueOf((float) jsonArray.optDouble(i)));
			}
		} else {
			for (int i = 0; i < length; i++) {
				// Each element should be a JSON object; any other element gives a null entry,
				// because optJSONObject returns null and the builder then returns null.
				list.add(getObjecByJsonObject(cls, jsonArray.optJSONObject(i)));
			}
		}

		return list;
	}
}
