package pt.app.science4youebook;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class BD_ebooks {

	/**
	 * Constants & Data
	 */
	// For logging:
	private static final String TAG = "EbooksLoja";
	// DB Fields
	public static final String KEY_ROWID = "_id";
	public static final int COL_ROWID = 0;
	
	public static final String KEY_LINK = "link";
	public static final int COL_LINK = 1;
	
	public static final String KEY_IMG = "img";
	public static final int COL_IMG = 2;
	
	public static final String KEY_DESTAQUE = "destaque";
	public static final int COL_DESTAQUE = 3;
	
	public static final String KEY_CATEGORIA = "categoria";
	public static final int COL_CATEGORIA = 4;
	
	public static final String KEY_IMG_DEST = "imgdest";
	public static final int COL_IMG_DEST = 5;
	
	public static final String KEY_LING = "linguagem";
	public static final int COL_LING = 6;

	
	/**
	 * The COL_* indices are positions in this array, not in the table, because every query
	 * projects ALL_KEYS. The create statement stores imgdest third, so reading by table order
	 * would swap img and imgdest.
	 */
	public static final String[] ALL_KEYS = new String[] { KEY_ROWID, KEY_LINK, KEY_IMG, KEY_DESTAQUE, KEY_CATEGORIA, KEY_IMG_DEST, KEY_LING};
 
	// DB info: it's name, and the table we are using (just one). 
	public static final String DATABASE_NAME = "BD_Science4youEbooks";
	public static final String DATABASE_TABLE = "t_ebooks";
	// Track DB version if a new version of your app changes the format. 
	public static final int DATABASE_VERSION = 38;
	private static final String DATABASE_CREATE_SQL = 
			"create table " + DATABASE_TABLE 
			+ " (" + KEY_ROWID + " integer primary key autoincrement, "
			+ KEY_LINK + " text not null, " 
			+ KEY_IMG_DEST + " text not null, "
			+ KEY_IMG + " text not null, " 
			+ KEY_DESTAQUE + " text not null, " 
			+ KEY_CATEGORIA + " text not null, "
			+ KEY_LING + " text not null "
			 
			+ " " // Don't forget the "spacing"
			+ " );"; // Semicolon always at the end.

	// Context of application who uses us.
	private final Context context; 
	
	private DatabaseHelper myDBHelper;
	private SQLiteDatabase db;

	/////////////////////////////////////////////////////////////////////
	//	Public methods:
	/////////////////////////////////////////////////////////////////////
	
	public BD_ebooks(Context ctx) {
		this.context = ctx;
		myDBHelper = new DatabaseHelper(context);
	}
	
	// Open the database connection.
	public BD_ebooks open() {		
		// Creates or upgrades the file on first use. Call this before any other method, since db
		// stays null until then.
		db = myDBHelper.getWritableDatabase();
		return this;
	}
	
	// Close the database connection.
	public void close() {
		myDBHelper.close();
	}
	
	// Add a new set of values to the database.
	public long insertRow(String link, String img,String dest,String cat, String imgdest, String ling) {
		// Create row's data:
		ContentValues initialValues = new ContentValues();
		
		// Every column is NOT NULL, so a null argument makes the insert fail and return -1 instead
		// of a row id.
		initialValues.put(KEY_LINK, link);
		initialValues.put(KEY_IMG, img);
	    initialValues.put(KEY_DESTAQUE, dest);
		initialValues.put(KEY_CATEGORIA, cat);
		initialValues.put(KEY_IMG_DEST, imgdest);
		initialValues.put(KEY_LING, ling);
		
	    // Insert it into the database.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}
	

	// Delete a row from the database, by rowId (primary key)
	public boolean deleteRow(long rowId) {
		// rowId is a long, so the where clause can only hold a number. Returns true when at least
		// one row was removed.
		String where = KEY_ROWID + "=" + rowId;
		return db.delete(DATABASE_TABLE, where, null) != 0;
	}
	
	/**
	 * Deletes row by row, one statement each. Because the key is AUTOINCREMENT, later inserts do
	 * not reuse the old ids.
	 */
	public void deleteAll() {
		Cursor c = getAllRows();
		int rowIdColumn = c.getColumnIndexOrThrow(KEY_ROWID);
		if (c.moveToFirst()) {
			do {
				deleteRow(c.getLong(rowIdColumn));				
			} while (c.moveToNext());
		}
		c.close();
	}
	
public Cursor getAllRows_ling(String ling)
{
	
 String where = KEY_LING + " = ?";
 // String.valueOf turns a null ling into the text "null", which matches only rows whose language
 // is literally that text.
 Cursor c = 	db.query(true, DATABASE_TABLE, ALL_KEYS, 
 where, new String[] { String.valueOf(ling) }, null, null, null, null);
 // The cursor is left on its first row. An empty result has no current row, so callers must check
 // before reading.
 if (c != null) {
  c.moveToFirst();
       }
 return c;
}


	// Return all data in the database.
	public Cursor getAllRows() {
		String where = null;
		// DISTINCT never merges rows here, because _id is in the projection and is unique.
		Cursor c = 	db.query(true, DATABASE_TABLE, ALL_KEYS, 
				where, null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}
	
	// Get a specific row (by rowId)
	public Cursor getRow(long rowId) {
		String where = KEY_ROWID + "=" + rowId;
		Cursor c = 	db.query(true, DATABASE_TABLE, ALL_KEYS, 
				where, null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}
	
	//Get all Highlights
		public Cursor getDestaques(String ling) {
			// destaque is a text column, so the literal 1 is compared as the text "1". Only rows
			// stored exactly as "1" match.
			String where = KEY_DESTAQUE + "= 1 and " + KEY_LING + " = ?";
			Cursor c = 	db.query(true, DATABASE_TABLE, ALL_KEYS, 
					where, new String[] { String.valueOf(ling) }, null, null, null, null);
			if (c != null) {
				c.moveToFirst();
			}
			return c;
		}
	public Cursor getCategoria(String cat,String ling) {
		String where = KEY_CATEGORIA + " = ? and " + KEY_LING + " = ?";
		Cursor c = 	db.query(true, DATABASE_TABLE, ALL_KEYS, 
				where, new String[] { String.valueOf(cat), String.valueOf(ling) }, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}
	
	// Change an existing row to be equal to new data.
public boolean updateRow(long rowId,String link, String img,String destaque,String cat,String imgdest, String ling) {
	// All six columns are overwritten. Returns false when no row has this id.
	String where = KEY_ROWID + "=" + rowId;
	
	// Create row's data:
	ContentValues newValues = new ContentValues();
	newValues.put(KEY_LINK, link);		
	newValues.put(KEY_IMG, img);
	newValues.put(KEY_DESTAQUE, destaque);
	newValues.put(KEY_CATEGORIA, cat);
	newValues.put(KEY_IMG_DEST, imgdest);
	newValues.put(KEY_LING, ling);

	// Update it in the database.
	return db.update(DATABASE_TABLE, newValues, where, null) != 0;
}
	
	
	
	/////////////////////////////////////////////////////////////////////
	//	Private Helper Classes:  
	/////////////////////////////////////////////////////////////////////
	
	/**
	 * Private class which handles database creation and upgrading.
	 * Used to handle low-level database access.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase _db) 
		{
			_db.execSQL(DATABASE_CREATE_SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) 
		{
			// Any version change ends with an empty, freshly created table. No data is carried
			// over.
			Log.w(TAG, "Upgrading application's database from version " + oldVersion
					+ " to " + newVersion + ", which will destroy all old data!");
			
			// Destroy old database:
			_db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			
			// Recreate new database:
			onCreate(_db);
		}
	}
}
