/*
 * Wipes local data by deleting every row of every user table in each of the app's databases while
 * keeping the schema.
 */
package com.rensavio.mvp.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Local databases of the signed-in user.
 */
public class DBManager {

	/**
	 * Empties every table of every database of the app (FinalDb files and PrivanoDb); the tables
	 * stay, so open handles and table caches remain valid.
	 */
	public static void cleanDatabases(Context context) {
		for (String name : context.databaseList()) {
			// Side files of a database are skipped, since opening one by name would create a new
			// empty database under that name.
			if (name.endsWith("-journal") || name.endsWith("-wal") || name.endsWith("-shm"))
				continue;
			SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
			// sqlite_sequence is left alone, so AUTOINCREMENT counters continue from their old
			// values after the wipe.
			Cursor c = db.rawQuery("select name from sqlite_master where type='table'"
					+ " and name not in ('android_metadata','sqlite_sequence')", null);
			while (c.moveToNext()) {
				db.execSQL("DELETE FROM " + c.getString(0));
			}
			c.close();
			db.close();
		}
	}
}
