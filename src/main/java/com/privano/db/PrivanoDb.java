/*
 * Stores and loads model objects in SQLite tables built by DbUtil. Most public methods lock on the
 * TAG string, make sure the class's table exists through checkTable, open the writable database
 * from the shared helper, run one statement and close the database. Key-based methods build a
 * "column=quoted value" clause from getKey, which picks the key column and caches it per class
 * name in keyMap. Methods that take a where string pass the caller's text through unchanged as the
 * selection.
 */
package com.privano.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.privano.BaseApplication;
import com.privano.annotation.DataBaseId;
import com.privano.annotation.InitView;
import com.privano.util.DbUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据操作
 */
public class PrivanoDb {
	private static final String TAG = "TAG";
	/**
	 * Maps a class name to its key column name, filled by getKey and getKeyValue; a null may be
	 * stored when no field matches, and isEmpty then treats it as absent, so the scan runs again.
	 */
	private static HashMap<String, String> keyMap = new HashMap<String, String>();
	/**
	 * Holds the names of classes whose create statement has already run in this process, so later
	 * calls skip createTable.
	 */
	private static ArrayList<String> tableList = new ArrayList<String>();

	/**
	 * Built when the class loads, so BaseApplication.getInstance() must already return the
	 * application before PrivanoDb is first used.
	 */
	protected static DatabaseHelper dbHelper = new DatabaseHelper(BaseApplication.getInstance());

	/**
	 * 方法功能说明：建表
	 */
	public static void createTable(Class<?> cls) {
		// Runs without the TAG lock; checkTable calls it from inside the locked blocks of the
		// other methods.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(DbUtil.getCreateTableSqlString(cls));
		db.close();
	}

	/**
	 * 方法功能说明：检查表是否存在
	 */
	private static void checkTable(@SuppressWarnings("rawtypes") Class cls) {
		// Every caller in this file holds the TAG lock, so this check and the add below cannot
		// interleave between those callers.
		if (tableList.contains(cls.getName())) {
			return;
		}
		createTable(cls);
		// Added only after createTable returns, so if execSQL throws, the class is not recorded
		// and the next call tries again.
		tableList.add(cls.getName());
	}

	/**
	 * 方法功能说明：删除表中keyValue值
	 */
	public static void delete(Class<?> cls, String keyValue) {
		synchronized (TAG) {
			checkTable(cls);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete(DbUtil.getTableName(cls),
					String.format("%s=%s", getKey(cls), DatabaseUtils.sqlEscapeString(String.valueOf(keyValue))), null);
			db.close();
		}
	}

	/**
	 * 方法功能说明：删除表中where的值
	 */
	public static void deleteByWhere(Class<?> cls, String where) {
		synchronized (TAG) {
			checkTable(cls);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// A null where deletes every row of the table.
			db.delete(DbUtil.getTableName(cls), where, null);
			db.close();
		}
	}

	/**
	 * 方法功能说明：删除表中model，model的key
	 */
	public static void delete(Object model) throws NoSuchFieldException, IllegalAccessException {
		synchronized (TAG) {
			Class<? extends Object> cls = model.getClass();
			checkTable(cls);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete(DbUtil.getTableName(cls), String.format("%s=%s", getKey(cls),
					DatabaseUtils.sqlEscapeString(String.valueOf(PrivanoDb.getKeyValue(model)))), null);
			db.close();
		}
	}

	/**
	 * 方法功能说明：插入一条数据
	 */
	public static void insert(Object model) {
		synchronized (TAG) {
			checkTable(model.getClass());
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = DbUtil.getContentValue(model);
			db.insert(DbUtil.getTableName(model.getClass()), null, values);
			db.close();
		}
	}

	/**
	 * 方法功能说明：插入List
	 */
	@SuppressWarnings("rawtypes")
	public static void insert(List list) {
		// A null or empty list returns before taking the lock, so no table is created.
		if (list == null || list.isEmpty()) {
			return;
		}
		synchronized (TAG) {
			// The table comes from the first element, and every element is written into that
			// table.
			Class cls = list.get(0).getClass();
			checkTable(cls);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			for (Object object : list) {
				ContentValues contentValue = DbUtil.getContentValue(object);
				db.insert(DbUtil.getTableName(cls), null, contentValue);
			}
			db.close();
		}
	}

	/**
	 * 方法功能说明：更新指定keyValue值到数据库，一般用于更新单个数据
	 */
	public static void update(String keyValue, Object model) throws NoSuchFieldException, IllegalAccessException {
		synchronized (TAG) {
			checkTable(model.getClass());
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = DbUtil.getContentValue(model);
			db.update(DbUtil.getTableName(model.getClass()), values,
					String.format("%s=%s", getKey(model.getClass()), DatabaseUtils.sqlEscapeString(String.valueOf(keyValue))), null);
			db.close();
		}
	}

	/**
	 * 方法功能说明：更新model的key
	 */
	public static void update(Object model) throws NoSuchFieldException, IllegalAccessException {
		synchronized (TAG) {
			// The lock is reentrant, so taking it again inside update(String, Object) does not
			// block.
			update(PrivanoDb.getKeyValue(model), model);
		}
	}

	/**
	 * 方法功能说明：获取表中keyValue的值
	 */
	public static <T> T getObjectById(Class<T> cls, String keyValue) {
		synchronized (TAG) {
			return getObject(cls, String.format("%s=%s", getKey(cls), DatabaseUtils.sqlEscapeString(String.valueOf(keyValue))));
		}
	}

	/**
	 * 方法功能说明：获取where里的值
	 */
	public static <T> T getObject(Class<T> cls, String where) {
		synchronized (TAG) {
			checkTable(cls);
			// The database is closed in finally, even when DbUtil throws while reading.
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				return DbUtil.getObjectByWhere(cls, db, where);
			} finally {
				db.close();
			}
		}
	}

	/**
	 * 方法功能说明：删除所有值
	 */
	public static void deleteAll(Class<?> cls) {
		synchronized (TAG) {
			checkTable(cls);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete(DbUtil.getTableName(cls), null, null);
			db.close();
		}
	}

	/**
	 * 方法功能说明：检测keyValue的数据是否存在
	 */
	public static boolean has(Class<?> cls, String keyValue) {
		synchronized (TAG) {
			// True when at least one row has a key column equal to keyValue.
			return PrivanoDb.getCount(cls, String.format("%s=%s", getKey(cls), DatabaseUtils.sqlEscapeString(String.valueOf(keyValue)))) > 0;
		}
	}

	/**
	 * 方法功能说明：检测model是否存在
	 */
	public static boolean has(Object model) throws NoSuchFieldException, IllegalAccessException {
		synchronized (TAG) {
			Class<?> cls = model.getClass();
			return PrivanoDb.getCount(cls, String.format("%s=%s", getKey(cls),
					DatabaseUtils.sqlEscapeString(String.valueOf(getKeyValue(model))))) > 0;
		}
	}

	/**
	 * 方法功能说明：获取where数据
	 */
	public static ArrayList<?> getItems(Class<?> cls, String where) {
		synchronized (TAG) {
			checkTable(cls);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				ArrayList<?> result = DbUtil.getArrayByWhere(cls, db, where);
				return result;
			} finally {
				db.close();
			}
		}
	}

	/**
	 * 方法功能说明：获取数目
	 */
	public static int getCount(Class<?> cls, String where) {
		synchronized (TAG) {
			checkTable(cls);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				// Selects all columns and counts the returned rows.
				Cursor cursor = db.query(DbUtil.getTableName(cls), null, where, null, null, null, null);
				int result = cursor.getCount();
				cursor.close();
				return result;
			} finally {
				db.close();
			}
		}
	}

	/**
	 * 方法功能说明：获取id对应的值
	 */
	public static String getKeyValue(Object model) throws IllegalAccessException, NoSuchFieldException {
		// A cached key is read with getField, which sees public fields only. A DataBaseId field
		// returns at once and is not cached. Without one, the last field whose name contains "id"
		// wins, and null is returned if none matches. A null field value throws NullPointerException on toString.
		Class<? extends Object> cls = model.getClass();
		String key = keyMap.get(cls.getName());
		if (!TextUtils.isEmpty(key)) {
			return cls.getField(key).get(model).toString();
		}
		Field[] fields = DbUtil.getFields(cls);
		String keyValue = null;
		for (Field field : fields) {
			DataBaseId dataBaseId = field.getAnnotation(DataBaseId.class);
			if (dataBaseId == null) {
				// The match is a case-sensitive substring test, so "uid" and "video" match but
				// "userId" does not.
				if (field.getName().toString().indexOf("id") != -1) {
					key = field.getName().toString();
					keyValue = field.get(model).toString();
				}
			} else {
				return field.get(model).toString();
			}
		}
		// Caches the last matching name, or null when no field matched.
		keyMap.put(cls.getName(), key);
		return keyValue;
	}

	/**
	 * 方法功能说明：获取id对应的键
	 */
	public static String getKey(Class<?> cls) {
		// A cached name is returned without checking for a DataBaseId field.
		String key = keyMap.get(cls.getName());
		if (!TextUtils.isEmpty(key)) {
			return key;
		}
		Field[] fields = DbUtil.getFields(cls);
		for (Field field : fields) {
			DataBaseId dataBaseId = field.getAnnotation(DataBaseId.class);
			if (dataBaseId == null) {
				if (field.getName().toString().indexOf("id") != -1) {
					// Without a DataBaseId field, the last field whose name contains "id" becomes
					// the key.
					key = field.getName().toString();
				}
			} else {
				// An annotated field wins wherever it sits, and its name is not cached, so such
				// classes rescan their fields on every call.
				return field.getName().toString();
			}
		}
		keyMap.put(cls.getName(), key);
		// Null when no field matches, and String.format then writes the clause as null='value'.
		return key;
	}
}
