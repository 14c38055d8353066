/*
 * Opens privano.db at schema version 1. onCreate and onUpgrade do nothing, so the file starts with
 * no tables until other code creates them.
 */
package com.privano.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The PrivanoDb database file; tables are created on demand by PrivanoDb.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "privano.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
