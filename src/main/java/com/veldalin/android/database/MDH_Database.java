/*
 * Wraps a local SQLite database with two tables: one stores saved park details and the other
 * stores feature rows keyed by park ID and type name. Build the wrapper with a Context, then call
 * open() to get the writable handle before any insert, query or delete, and call close() when
 * done. Query methods return raw Cursors that the caller must close. Inserts return the new row
 * ID, or -1 on failure. Deletes report whether at least one row went. A version change in either
 * direction drops both tables and rebuilds them, so all stored rows are lost.
 */
package com.veldalin.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MDH_Database {
	public static final String KEY_ROWID = "_id";

	// ------------ PARK DETAIL TABLE --------------------//
	public static final String KEY_PARK_ID = "park_id";
	public static final String KEY_PARK_SAVED_NAME = "park_saved_name";
	public static final String KEY_PARK_NAME = "park_name";
	public static final String KEY_PARK_LATITUDE = "park_latitude";
	public static final String KEY_PARK_LONGITUDE = "park_longitude";
	public static final String KEY_PARK_DESCP = "park_descp";
	public static final String KEY_PARK_POINT_X = "park_point_x";
	public static final String KEY_PARK_POINT_Y = "park_point_y";
	
	public static final String KEY_PARK_ADDRESS = "park_address";
	public static final String KEY_PARK_PHONE1 = "park_phone1";
	public static final String KEY_PARK_PHONE2 = "park_phone2";
	public static final String KEY_PARK_EMAIL_ID = "park_email_id";
	public static final String KEY_PARK_GETTING_THERE = "park_getting_there";
	public static final String KEY_PARK_BOOKING_NOW_URL = "park_book_now_url";
	public static final String KEY_PARK_BOOKING_INFO = "park_booking_info";
	public static final String KEY_PARK_RATE_INFO = "park_rate_info";
	public static final String KEY_PARK_WEBSITE = "park_website";
	public static final String KEY_PARK_PETS = "park_pets";
	public static final String KEY_PARK_ZOOM="park_zoom";
	public static final String KEY_PARK_IMAGE_THUMB="image_thumb";
        
        public static final String KEY_PARK_COUNTRY_CODE="country_code";
        
        public static final String KEY_PARK_FAX_NO="fax_no";

	// ------------ FEATURES TABLE --------------------//

	public static final String KEY_TYPE_NAME = "type_name";
	public static final String KEY_PARK_RECREATION = "park_recreation";

	public static final String TAG = null;
	private static final String DATABASE_NAME = "Secure_DB";
	private static final String DATABASE_SaveParkDetail = "SavedPark_table";
	private static final String DATABASE_ParkFeatures = "Features_table";
	
	/**
	 * Changing this number makes existing installs run onUpgrade or onDowngrade. Either one drops
	 * all saved parks and features.
	 */
	private static final int DATABASE_VERSION = 3;
	/**
	 * The park_id column is not unique and has no link to the saved park table, so one park can
	 * have many feature rows.
	 */
	private static final String DATABASE_CREATE_BTABLE = "create table "
			+ DATABASE_ParkFeatures + " (" 
			+ KEY_ROWID + " integer primary key autoincrement ," 
			+ KEY_PARK_ID + " text not null,"
			+ KEY_TYPE_NAME + " text not null,"
			+ KEY_PARK_RECREATION + " text not null"
			+ ");";

        /**
         * The columns after park_point_y have no declared type or NOT NULL rule. SQLite stores
         * whatever value type is inserted there and accepts nulls. No column is unique, so the
         * same park or saved name can be stored twice.
         */
        private static final String DATABASE_CREATE_Detail_TABLE = "create table "
			+ DATABASE_SaveParkDetail + " (" 
			+ KEY_ROWID + " integer primary key autoincrement, " 
			+ KEY_PARK_ID + " text not null," 
			+ KEY_PARK_SAVED_NAME + " text not null," 
			+ KEY_PARK_NAME + " text not null," 
			+ KEY_PARK_LATITUDE + " text not null," 
			+ KEY_PARK_LONGITUDE + " text not null," 
			+ KEY_PARK_DESCP + " text not null,"
			+ KEY_PARK_POINT_X + " float not null,"
			+ KEY_PARK_POINT_Y + " float not null,"
			+ KEY_PARK_ADDRESS + ","
			+ KEY_PARK_PHONE1 + ","
			+ KEY_PARK_PHONE2 + ","
			+ KEY_PARK_EMAIL_ID + ","
			+ KEY_PARK_GETTING_THERE + ","
			+ KEY_PARK_BOOKING_NOW_URL + ","
			+ KEY_PARK_BOOKING_INFO + ","
			+ KEY_PARK_RATE_INFO + ","
			+ KEY_PARK_WEBSITE + ","
			+ KEY_PARK_PETS + ","
			+ KEY_PARK_ZOOM + ","
			+KEY_PARK_IMAGE_THUMB + ","
			+KEY_PARK_COUNTRY_CODE + ","
			+KEY_PARK_FAX_NO + ""
			+ ");";
	private final Context context;
	private DatabaseHelper DBHelper;
	/**
	 * Stays null until open() runs. Every data method uses it directly, so calling one before
	 * open() throws NullPointerException.
	 */
	private SQLiteDatabase db;

	public MDH_Database(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * Creates both tables on first access and rebuilds them whenever the stored version differs
	 * from DATABASE_VERSION.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE_BTABLE);
			db.execSQL(DATABASE_CREATE_Detail_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// IF EXISTS keeps the drop from failing when a table is absent, so onCreate can always
			// rebuild from a clean state.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_SaveParkDetail);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_ParkFeatures);
			onCreate(db);
		}
		
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Downgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_SaveParkDetail);
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_ParkFeatures);
		onCreate(db);
		}
	}

	// open the database
	public MDH_Database open() throws SQLException {
		// The first call creates the file and runs onCreate or onUpgrade. Returning this lets
		// callers chain open() onto the constructor.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// close the database
	public void close() {
		// Closes the helper's database while db still points at it, so open() must run again
		// before any further calls.
		DBHelper.close();
	}
	
	/** insert save park detail **/
	public long insertSaveParkDetail(String park_id,
			String park_saved_name, String park_name, String park_latitude,
			String park_longitude, String park_descp,float point_x,float point_y,
			String park_address,String park_phone1,String park_phone2,String park_email_id,String park_getting_there,
			String park_book_now_url,String park_booking_info,String park_rate_info,String park_website,String park_pets,
			String zoomLevel, String image_thumb,String country_code, String fax_no) {
		// The two point floats go in as REAL values. A null String is stored as SQL NULL, which
		// the NOT NULL columns reject, and insert then returns -1 instead of throwing.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PARK_ID, park_id);
		initialValues.put(KEY_PARK_SAVED_NAME, park_saved_name);
		initialValues.put(KEY_PARK_NAME, park_name);
		initialValues.put(KEY_PARK_LATITUDE, park_latitude);
		initialValues.put(KEY_PARK_LONGITUDE, park_longitude);
		initialValues.put(KEY_PARK_DESCP, park_descp);
		initialValues.put(KEY_PARK_POINT_X, point_x);
		initialValues.put(KEY_PARK_POINT_Y, point_y);
		initialValues.put(KEY_PARK_ADDRESS, park_address);
		initialValues.put(KEY_PARK_PHONE1, park_phone1);
		initialValues.put(KEY_PARK_PHONE2, park_phone2);
		initialValues.put(KEY_PARK_EMAIL_ID, park_email_id);
		initialValues.put(KEY_PARK_GETTING_THERE, park_getting_there);
		initialValues.put(KEY_PARK_BOOKING_NOW_URL, park_book_now_url);
		initialValues.put(KEY_PARK_BOOKING_INFO, park_booking_info);
		initialValues.put(KEY_PARK_RATE_INFO, park_rate_info);
		initialValues.put(KEY_PARK_WEBSITE, park_website);
		initialValues.put(KEY_PARK_PETS, park_pets);
		initialValues.put(KEY_PARK_ZOOM, zoomLevel);
		initialValues.put(KEY_PARK_IMAGE_THUMB, image_thumb);
                initialValues.put(KEY_PARK_COUNTRY_CODE, country_code);
                initialValues.put(KEY_PARK_FAX_NO, fax_no);
		return db.insert(DATABASE_SaveParkDetail, null, initialValues);
	}
	
	/** get save parks deatils **/

	public Cursor getSaveParkDetail(String countryCode) {
		// Selects 21 columns in a fixed order so callers can read by index, from park_id at 0 to
		// country_code at 20; _id and fax_no are left out. Writing "" + countryCode turns a null
		// code into the text "null", so the query matches nothing rather than failing.
		return db.rawQuery(
				"select " + KEY_PARK_ID + "," + KEY_PARK_SAVED_NAME + ", "
						+ KEY_PARK_NAME + "," + KEY_PARK_LATITUDE + ","
						+ KEY_PARK_LONGITUDE + "," + KEY_PARK_DESCP + ","
						+ KEY_PARK_POINT_X + "," + KEY_PARK_POINT_Y + ","
						+ KEY_PARK_ADDRESS + "," + KEY_PARK_PHONE1 + ","
						+ KEY_PARK_PHONE2 + "," + KEY_PARK_EMAIL_ID + ","
						+ KEY_PARK_GETTING_THERE + "," + KEY_PARK_BOOKING_NOW_URL
						+ "," + KEY_PARK_BOOKING_INFO + ","
						+ KEY_PARK_RATE_INFO + "," + KEY_PARK_WEBSITE + ","
						+ KEY_PARK_PETS + "," + KEY_PARK_ZOOM + ","
						+ KEY_PARK_IMAGE_THUMB + "," + KEY_PARK_COUNTRY_CODE
						+ " from "
						+ DATABASE_SaveParkDetail+ " where country_code = ?", new String[] { "" + countryCode });
	}
	
	/**
	 * Returns every column, _id and fax_no included. Several rows can match, since neither column
	 * is unique. A null argument throws IllegalArgumentException when it is bound.
	 */
	public Cursor getSavedParkDetailsByName(String park_name,String countryCode) {
		return db.rawQuery("select * from  " + DATABASE_SaveParkDetail
				+ " where " + KEY_PARK_SAVED_NAME + " = ? and country_code = ?", new String[] { park_name,countryCode });
	}
	
	/**
	 * Works like the by-name lookup but matches on park_id, so it can also return duplicates saved
	 * under different names.
	 */
	public Cursor getSavedParkDetailsByParkId(String parkId,String countryCode) {
		return db.rawQuery("select * from  " + DATABASE_SaveParkDetail  + " where "
				+ KEY_PARK_ID + " = ? and country_code = ?", new String[] { parkId,countryCode });
	}
	
	/**
	 * Nothing checks for duplicates, so inserting the same park, type and value twice leaves two
	 * rows.
	 */
	public long insertParkFeatures(String park_id,String tpye_name,String park_recreation){
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PARK_ID, park_id);
		initialValues.put(KEY_TYPE_NAME, tpye_name);
		initialValues.put(KEY_PARK_RECREATION, park_recreation);
		return db.insert(DATABASE_ParkFeatures, null, initialValues);
	}
	
	
	
	/**
	 * Unlike getSavedParkDetailsByName, this matches the saved name in every country.
	 */
	public Cursor getParkDetails(String park_name) {
		return db.rawQuery("select * from  SavedPark_table" + " where "
				+ KEY_PARK_SAVED_NAME + " = ?", new String[] { ""
				+ park_name });
	}
	
	/** delete selected saved park  name **/

	public boolean deleteSavedMap(String rowId, String countryCode) {
		// The rowId argument is compared with park_saved_name, not _id. Every row with that saved
		// name in the given country is removed, and the method returns false when none matched.
		return db.delete(DATABASE_SaveParkDetail, KEY_PARK_SAVED_NAME + "=? AND "
				+ KEY_PARK_COUNTRY_CODE + "=?",
				new String[] { "" + rowId, "" + countryCode }) > 0;
	}
	
	/** delete park features **/
	
	public boolean deleteParkFeatures(String park_id) {
		// Removes all feature rows for the park whatever their type name. It returns false when
		// the park had none.
		return db.delete(DATABASE_ParkFeatures, KEY_PARK_ID + "=?",
				new String[] { "" + park_id }) > 0;
	}
	
	/**
	 * Returns all feature rows for one park across every type name.
	 */
	public Cursor getParkFeaturesType(String park_id) {
		return db.rawQuery("select * from  " + DATABASE_ParkFeatures + " where "
				+ KEY_PARK_ID + " = ?", new String[] { "" + park_id });
	}
	
	public Cursor getParkFeatures(String park_id,String type) {
		return db.rawQuery("select * from  " + DATABASE_ParkFeatures + " where "
				+ KEY_PARK_ID + " = ? and "+KEY_TYPE_NAME +" = ?", new String[] { park_id,type });
	}
}
