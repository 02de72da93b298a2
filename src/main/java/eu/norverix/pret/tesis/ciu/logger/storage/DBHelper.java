/*
 * Defines the local SQLite database: one table holding text rows under an autoincrement _id.
 * SQLiteOpenHelper calls onCreate when the database file is first created and onUpgrade when
 * DATABASE_VERSION is higher than the stored version. The upgrade path drops the table and
 * recreates it, discarding all stored rows.
 */
package eu.norverix.pret.tesis.ciu.logger.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Helper to create and upgrade the local database
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * The table is named comments; rows keep their text in sendabletxt, declared not null, so
	 * inserting a null value fails.
	 */
	public static final String TABLE_INTERACTION_CTXT = "comments";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_INTERACTIONCXT_STR = "sendabletxt";

	private static final String DATABASE_NAME = "qiuclient.db";
	/**
	 * Raising this number makes existing databases go through onUpgrade, which deletes every
	 * stored row.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_INTERACTION_CTXT + "(" + COLUMN_ID
			+ " integer primary key autoincrement, "
			+ COLUMN_INTERACTIONCXT_STR + " text not null);";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		log("Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_INTERACTION_CTXT);
		onCreate(db);
	}
	
	/**
	 * The level is fixed at WARN, so messages go through Log.w.
	 */
	static private void log(String sText)
	{
		int logType = Log.WARN;
		switch(logType)
		{
			case Log.DEBUG:
				Log.d(TAG, sText);
				break;
			case Log.INFO:
				Log.i(TAG, sText);
				break;
			case Log.WARN:
				Log.w(TAG, sText);
				break;
			case Log.ERROR:
				Log.e(TAG, sText);
				break;
		}
	}
	
	private static final String TAG=DBHelper.class.getName();

}
