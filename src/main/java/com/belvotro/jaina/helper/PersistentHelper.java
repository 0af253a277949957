/*
 * Keeps collected entries in a single SQLite table through one lazily created instance. The
 * database is opened for writing once, when the instance is built. replace upserts a row by its
 * unique key_uri, delete removes a row by key, and getCollectedItem reads every row back as a
 * CollectionEntity. cleanup empties the table and closes the database. Nothing reopens it
 * afterwards, so every later call returns -1 or an empty list.
 */
package com.belvotro.jaina.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvotro.jaina.MyApplication;
import com.belvotro.jaina.data.CollectionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库
 */
public class PersistentHelper {
	private static final String DB_NAME = "DuitangDB";
	/**
	 * Raising this number runs onUpgrade, which drops and recreates the table and so discards
	 * every saved row.
	 */
	private static final int DB_VERSION = 5;
	private static final String COLLECTION_TABLE = "my_collection";

	/**
	 * _id is included in the query but never read back into an entity.
	 */
	private static final String[] COLLECTION_COLS = { "_id", "key_uri", "info", "detail_id" };

	private DBOpenHelper mDBOpenHelper = null;
	private SQLiteDatabase db = null;

	private PersistentHelper(Context context) {
		mDBOpenHelper = new DBOpenHelper(context);
		establishDb();
	}

	private class DBOpenHelper extends SQLiteOpenHelper {

		/**
		 * The UNIQUE constraint on key_uri lets replace overwrite an existing entry that has the
		 * same key. NOT NULL makes a row with a null key fail, and replace then returns -1.
		 */
		private static final String COLLECTION_TABLE_CREATE = "CREATE TABLE " + COLLECTION_TABLE 
		        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_uri TEXT UNIQUE NOT NULL, info TEXT, detail_id TEXT);";

		public DBOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
			
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(COLLECTION_TABLE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// No data is migrated; every version change starts from an empty table.
			db.execSQL("DROP TABLE IF EXISTS " + COLLECTION_TABLE);
			onCreate(db);
		}

	}

	private static class InstanceHolder {
		/**
		 * Built the first time getInstance is called, which is also when the database file is
		 * opened or created.
		 */
		public static PersistentHelper instance = new PersistentHelper(MyApplication.getAppContext());
	}

	public static PersistentHelper getInstance() {
		return InstanceHolder.instance;
	}

	private void establishDb() {
		if (db == null) {
			db = mDBOpenHelper.getWritableDatabase();
		}
	}

	public void cleanup() {
		if (db != null) {
			// All rows are deleted before closing, so cleanup also wipes the saved entries rather
			// than only releasing the connection.
			db.delete(COLLECTION_TABLE, null, null);
			db.close();
			db = null;
		}
	}

	public long replace(CollectionEntity entity) {
		if (db == null) {
			return -1;
		}
		ContentValues values = new ContentValues();
		values.put("key_uri", entity.getKey());
		values.put("info", entity.getInfo());
		values.put("detail_id", entity.getId());
		// On a key_uri conflict, SQLite deletes the old row and inserts a new one with a new _id.
		// The call returns that row id, or -1 on error.
		return db.replace(COLLECTION_TABLE, null, values);
	}

	public long delete(String key) {
		if (db == null) {
			return -1;
		}
		// create the where clause
		String whereClause = "key_uri=?";
		// create an array of the values for the where clause
		String[] whereArgs = { String.valueOf(key) };
		// execute the deletion, which returns the number of rows deleted, 0 when the key is absent
		return db.delete(COLLECTION_TABLE, whereClause, whereArgs);
	}

	public List<CollectionEntity> getCollectedItem() {
		List<CollectionEntity> entities = new ArrayList<CollectionEntity>();

		Cursor cursor = null;
		int cnt = 0;
		try {
			if (db == null) {
				return entities;
			}
			// With distinct set and no selection or ordering, every unique row is returned in an
			// order the query does not fix.
			cursor = db.query(true, COLLECTION_TABLE, COLLECTION_COLS, null, null, null, null, null, null);
			cnt = cursor.getCount();

			if (cnt > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int keyIndex = cursor.getColumnIndex("key_uri");
					int infoIndex = cursor.getColumnIndex("info");
					int idIndex = cursor.getColumnIndex("detail_id");
					String key = cursor.getString(keyIndex);
					String info = cursor.getString(infoIndex);
					String id = cursor.getString(idIndex);
					CollectionEntity ce = new CollectionEntity(key, info, id);
					entities.add(ce);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return entities;
	}

}
