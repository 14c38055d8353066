/*
 * Maps plain objects to rows of a SQLite file, with one open FinalDb per file name handed out by
 * create. Before any read or write, checkTable creates a class's table once per instance from the
 * fields that columns and idField select. save and update turn an entity into ContentValues
 * through values. findAllByWhere fills new instances from a cursor by column name, and
 * findDbModelBySQL returns the first row of any SQL as text. Every public method is synchronized
 * on the instance, so calls on one FinalDb run one at a time.
 */
package com.privano;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privano.annotation.sqlite.Id;
import com.privano.util.DbUtil;
import com.privano.util.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Small ORM over one SQLite file: a table per class (simple class name), a column per field of
 * a plain type (String, number, boolean). The key is the field annotated {@link Id} or the field
 * named "id"; an int/long key is given by SQLite on save.
 */
public class FinalDb {
	/**
	 * Cache of instances keyed by database name, shared by every caller of create and guarded by
	 * that static synchronized method.
	 */
	private static final HashMap<String, FinalDb> daoMap = new HashMap<String, FinalDb>();
	private final SQLiteDatabase db;
	/**
	 * Tables this instance has already created, so CREATE TABLE runs once per table name per
	 * instance; a replacement instance starts empty, and IF NOT EXISTS keeps the repeat harmless.
	 */
	private final ArrayList<String> tables = new ArrayList<String>();

	private FinalDb(Context context, String dbName) {
		db = context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	public static synchronized FinalDb create(Context context, String dbName) {
		FinalDb dao = daoMap.get(dbName);
		// A cached instance whose database has been closed is replaced by a newly opened one, so
		// create never hands back an instance that was already closed when it looked.
		if (dao == null || !dao.db.isOpen()) {
			dao = new FinalDb(context, dbName);
			daoMap.put(dbName, dao);
		}
		return dao;
	}

	/** Result row of {@link #findDbModelBySQL}: column name to value (as text). */
	public static class DbModel {
		private HashMap<String, Object> dataMap = new HashMap<String, Object>();

		public HashMap<String, Object> getDataMap() {
			return dataMap;
		}
	}

	/**
	 * Only these six types, primitive or boxed, become columns; a field of any other type is never
	 * stored or read.
	 */
	private static boolean isColumnType(Class<?> c) {
		return ReflectUtils.isStringType(c) || ReflectUtils.isIntegerType(c) || ReflectUtils.isLongType(c)
				|| ReflectUtils.isBooleanType(c) || ReflectUtils.isFloatType(c) || ReflectUtils.isDoubleType(c);
	}

	private static List<Field> columns(Class<?> cls) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : DbUtil.getFields(cls)) {
			int m = f.getModifiers();
			// Static and transient fields are left out; setAccessible lets later reflective reads
			// and writes reach private fields.
			if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && isColumnType(f.getType())) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static Field idField(Class<?> cls) {
		Field byName = null;
		for (Field f : columns(cls)) {
			if (f.isAnnotationPresent(Id.class))
				return f;
			if (f.getName().equals("id"))
				byName = f;
		}
		return byName;
	}

	private static String columnName(Field f) {
		Id id = f.getAnnotation(Id.class);
		// An empty column(), the default, falls back to the field name.
		return id == null || id.column().length() == 0 ? f.getName() : id.column();
	}

	private static boolean isAutoId(Field f) {
		// An int or long key is an auto-assigned INTEGER PRIMARY KEY; checkTable makes a key of
		// any other column type TEXT PRIMARY KEY.
		return f != null && (ReflectUtils.isIntegerType(f.getType()) || ReflectUtils.isLongType(f.getType()));
	}

	private synchronized void checkTable(Class<?> cls) {
		String table = DbUtil.getTableName(cls);
		if (tables.contains(table))
			return;
		Field id = idField(cls);
		// For a table T whose class has an int id and a String name, this builds CREATE TABLE IF
		// NOT EXISTS T (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT).
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
		if (id != null) {
			sb.append(columnName(id)).append(isAutoId(id) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
		}
		for (Field f : columns(cls)) {
			if (f.equals(id))
				continue;
			// A comma goes before every column but the first, whether or not a key column was
			// written first.
			if (sb.charAt(sb.length() - 1) != '(')
				sb.append(",");
			// Everything that is not a String, booleans included, gets NUMERIC affinity.
			sb.append(columnName(f)).append(ReflectUtils.isStringType(f.getType()) ? " TEXT" : " NUMERIC");
		}
		db.execSQL(sb.append(")").toString());
		tables.add(table);
	}

	private ContentValues values(Object entity, boolean withAutoId) {
		ContentValues cv = new ContentValues();
		Field id = idField(entity.getClass());
		try {
			for (Field f : columns(entity.getClass())) {
				// On insert an int/long key is left out so SQLite assigns it; update passes
				// withAutoId true, so the key is written as it stands.
				if (!withAutoId && isAutoId(id) && f.equals(id))
					continue;
				Object v = f.get(entity);
				// Null stays NULL and a Boolean becomes 1 or 0, which findAllByWhere reads back as
				// == 1. Every other value goes in as its toString, and the NUMERIC affinity turns
				// numeric text back into numbers.
				if (v == null)
					cv.putNull(columnName(f));
				else if (v instanceof Boolean)
					cv.put(columnName(f), (Boolean) v ? 1 : 0);
				else
					cv.put(columnName(f), v.toString());
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return cv;
	}

	public synchronized void save(Object entity) {
		checkTable(entity.getClass());
		// The row id that insert returns is not used, so the entity's key field keeps the value it
		// had.
		db.insert(DbUtil.getTableName(entity.getClass()), null, values(entity, false));
	}

	public synchronized void saveList(List<?> list) {
		// A null list does nothing; each element goes through save, and so through its own class's
		// table.
		if (list == null)
			return;
		for (Object o : list) {
			save(o);
		}
	}

	/** Updates the row with the entity's key; a key matching no row changes nothing. */
	public synchronized void update(Object entity) {
		Class<?> cls = entity.getClass();
		checkTable(cls);
		Field id = idField(cls);
		try {
			// Matches on the key column compared with the key's text, e.g. key 7 gives id=? bound
			// to "7".
			db.update(DbUtil.getTableName(cls), values(entity, true), columnName(id) + "=?",
					new String[]{String.valueOf(id.get(entity))});
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public synchronized void deleteByWhere(Class<?> cls, String where) {
		checkTable(cls);
		// A null or blank where is passed as null, which deletes every row of the table.
		db.delete(DbUtil.getTableName(cls), where == null || where.trim().length() == 0 ? null : where, null);
	}

	public synchronized <T> List<T> findAllByWhere(Class<T> cls, String where) {
		checkTable(cls);
		// The where text is appended unchanged after "where", so it must be valid SQL for this
		// table.
		String sql = "select * from " + DbUtil.getTableName(cls)
				+ (where == null || where.trim().length() == 0 ? "" : " where " + where);
		ArrayList<T> list = new ArrayList<T>();
		Cursor c = db.rawQuery(sql, null);
		try {
			List<Field> fields = columns(cls);
			while (c.moveToNext()) {
				// Each row needs a public no-argument constructor. Any reflection failure here or
				// in set is rethrown as a RuntimeException, and the finally block still closes the
				// cursor.
				T t = cls.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(columnName(f));
					// A column missing from the result, or holding NULL, leaves the field at the
					// value the constructor gave it.
					if (i < 0 || c.isNull(i))
						continue;
					Class<?> type = f.getType();
					// The field's type chooses the cursor getter; the final else handles double,
					// the only column type left.
					if (ReflectUtils.isStringType(type))
						f.set(t, c.getString(i));
					else if (ReflectUtils.isIntegerType(type))
						f.set(t, c.getInt(i));
					else if (ReflectUtils.isLongType(type))
						f.set(t, c.getLong(i));
					else if (ReflectUtils.isBooleanType(type))
						f.set(t, c.getInt(i) == 1);
					else if (ReflectUtils.isFloatType(type))
						f.set(t, c.getFloat(i));
					else
						f.set(t, c.getDouble(i));
				}
				list.add(t);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	/** First row of the query, or null when there is none. */
	public synchronized DbModel findDbModelBySQL(String sql) {
		Cursor c = db.rawQuery(sql, null);
		try {
			// No row gives null; every value is read with getString, so numbers come back as their
			// text.
			if (!c.moveToFirst())
				return null;
			DbModel model = new DbModel();
			for (int i = 0; i < c.getColumnCount(); i++) {
				model.dataMap.put(c.getColumnName(i), c.getString(i));
			}
			return model;
		} finally {
			c.close();
		}
	}
}
