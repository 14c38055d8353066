/*
 * Converts between objects and SQLite rows by reflection, taking column names from field names.
 * getCreateTableSqlString builds the table, and getContentValue turns an object into ContentValues
 * for an insert or update. The query methods run "select *" with a caller-supplied where clause
 * and map each cursor row back through getObjecByCursor. Every method except getTableName and
 * getFields locks on TAG, so they run one at a time across threads, and nested calls take the lock
 * again reentrantly.
 */
package com.privano.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Maps classes to SQLite tables by reflection: table name is the simple class name, and each
 * field, inherited ones included, is one column with the same name.
 */
public class DbUtil {

	/**
	 * Used only as a lock; as an interned string literal it is the same object as any other "tag"
	 * literal in the app.
	 */
	private static final String TAG = "tag";

	public static String getTableName(Class<?> t) {
		return t.getSimpleName();
	}

	/** Declared non-static fields of the class and of its superclasses. */
	public static Field[] getFields(Class<?> t) {
		ArrayList<Field> list = new ArrayList<Field>();
		// Walks from the class up to, but not including, Object, listing the class's own fields
		// before each superclass's fields.
		for (Class<?> c = t; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()))
					list.add(f);
			}
		}
		return list.toArray(new Field[list.size()]);
	}

	public static <T> T getObjecByCursor(Class<? extends T> t,
			Cursor cursor) {
		synchronized (TAG) {
			T t1 = null;
			try {
				// Looks the class up again by name and creates it with newInstance, so it needs an
				// accessible no-argument constructor.
				Class<?> mclass = Class.forName(t.getName());
				t1 = (T) mclass.newInstance();
				Field[] fs = getFields(mclass);
				int fslen = fs.length;
				for (int i = 0; i < fslen; i++) {
					boolean flag = fs[i].isAccessible();
					fs[i].setAccessible(true);
					Class<?> clazz = fs[i].getType();
					String name = fs[i].getName();
					// Returns -1 when no column has the field's name.
					int index = cursor.getColumnIndex(name);

					if (ReflectUtils.isStringType(clazz)) {
						fs[i].set(t1, cursor.getString(index));
					} else if (ReflectUtils.isIntegerType(clazz)) {
						fs[i].set(t1, cursor.getInt(index));
					} else if (ReflectUtils.isBooleanType(clazz)) {
						// Booleans are stored as integers, and only 1 reads back as true.
						fs[i].set(t1, cursor.getInt(index) == 1 ? true : false);
					} else if (ReflectUtils.isDoubleType(clazz)) {
						fs[i].set(t1, cursor.getDouble(index));
					} else if (ReflectUtils.isLongType(clazz)) {
						fs[i].set(t1, cursor.getLong(index));
					} else if (ReflectUtils.isFloatType(clazz)) {
						fs[i].set(t1, cursor.getFloat(index));
					} else if(Serializable.class.isAssignableFrom(clazz)){
						try {
							String value = cursor.getString(index);
							// An empty or null column leaves the field at the value the
							// constructor gave it.
							if(!TextUtils.isEmpty(value)){
								Object obj = SerializUtil.fromString(value);
								fs[i].set(t1, obj);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else {
						Log.e("DbUtil不支持此类型--->"+name);
					}
					// Restores the field's original accessibility.
					fs[i].setAccessible(flag);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including a failed field set, discards the whole object.
				return null;
			}
			return t1;
		}
	}

	public static ContentValues getContentValue(Object obj) {
		synchronized (TAG) {
			Field[] fs = getFields(obj.getClass());
			ContentValues values = new ContentValues();
			int fslen = fs.length;
			for (int i = 0; i < fslen; i++) {
				String name = fs[i].getName();
				try {
					boolean flag = fs[i].isAccessible();
					fs[i].setAccessible(true);
					Object value = fs[i].get(obj);
					fs[i].setAccessible(flag);
					// Null fields add no column, so an update leaves those columns unchanged.
					if(value != null){
						if (value instanceof String) {
							values.put(name, value.toString());
						} else if (ReflectUtils.isBooleanType(fs[i].getType())) {
							values.put(name, (Boolean) value ? 1 : 0);
						} else if (value instanceof Integer) {
							values.put(name, (Integer) value);
						} else if (value instanceof Float) {
							values.put(name, (Float) value);
						} else if (value instanceof Double) {
							values.put(name, (Double) value);
						} else if (value instanceof Long) {
							values.put(name, (Long) value);
						} else if (value instanceof Serializable) {
							values.put(name, SerializUtil.toString((Serializable) value));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return values;
		}
	}

	/**
	 * 获取创建表的sql语句
	 * 策略
	 * 字段类型为:boolean,int,string,float,double,long，均为char类型定义长度为50
	 * 其他类型长度均为5000
	 */
	public static String getCreateTableSqlString(Class<?> t){
		synchronized (TAG) {
			StringBuffer sb=new StringBuffer();
			sb.append("CREATE TABLE IF NOT EXISTS ");
			sb.append(t.getSimpleName());
			sb.append(" (");
			Field[] fs = getFields(t);
			for(Field f:fs){
				String param=f.getName();
				Class<?> type = f.getType();
				boolean isLimit=(ReflectUtils.isBooleanType(type)||
						ReflectUtils.isIntegerType(type)||
						ReflectUtils.isStringType(type)||
						ReflectUtils.isFloatType(type)||
						ReflectUtils.isLongType(type)||
						ReflectUtils.isDoubleType(type));
				if(isLimit){
					// For a class User with String name and int age, the result is "CREATE TABLE
					// IF NOT EXISTS User (name char[50],age char[50])".
					sb.append( param+" char[50]"+",");
				}else{
					sb.append( param+" char[5000]"+",");
				}
			}
			// Drops the trailing comma after the last column.
			sb.replace(sb.length() - 1, sb.length(), "");
			sb.append(")");
			System.out.println("创建数据库："+sb.toString());
		
			return sb.toString();
		}
	}

	public static int getCount(Class<?> t, SQLiteDatabase db,
			String where) {
		synchronized (TAG) {
			int count;
			Cursor cursor = db.rawQuery("select * from " + getTableName(t)
					+ (TextUtils.isEmpty(where) ? "" : " where " + where), null);
			// Counts by fetching every matching row rather than by using COUNT(*).
			count = cursor.getCount();
			cursor.close();
			return count;
		}
	}

	public static <T> T getObjectByWhere(Class<? extends T> t, SQLiteDatabase db,
			String where) {
		synchronized (TAG) {
			T obj = null;
			Cursor c = null;
			try {
				String sql = "select * from " + getTableName(t)
						+ (TextUtils.isEmpty(where) ? "" : " where " + where);
				Log.e(sql);
				c = db.rawQuery(sql, null);
				// Returns from inside the loop, so only the first matching row is mapped; the
				// result is null when no row matches or the query fails.
				while (c.moveToNext()) {
					obj = getObjecByCursor(t,c);
					return obj;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null)
					c.close();
			}
			return 	null;
		}
	}

	public static ArrayList<?> getArrayByWhere(Class<?> t, SQLiteDatabase db,
			String where) {
		synchronized (TAG) {
			ArrayList<Object> array = new ArrayList<Object>();
			Cursor c = db.rawQuery("select * from " + getTableName(t)
					+ (TextUtils.isEmpty(where) ? "" : " where " + where), null);
			while (c.moveToNext()) {
				// A row that fails to map is added as null, which keeps one entry per row.
				array.add(getObjecByCursor(t,c));
			}
			c.close();
			return array;
		}
	}
}
