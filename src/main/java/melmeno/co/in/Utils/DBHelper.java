/*
 * Manages a local SQLite file holding one table of search strings, each with an auto-incremented
 * id. The framework calls onCreate on first open to build the table. It calls onUpgrade when
 * DATABASE_VERSION rises, which drops and rebuilds the table and loses the saved searches. Callers
 * get a writable handle through openDB and release it through close.
 */
package melmeno.co.in.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
    public static String db;
    /**
     * Raising this makes existing installs run onUpgrade on their next open.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_AUTOCOMPLETEP_SEARCH = "tblsearch";
    public static final String SEARCH_ID = "search_ID";
    public static final String SEARCH = "search";
    public static final String DATABASE_NAME = "mydb1.db";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String CREATE_SEARCH_TABLE = "CREATE TABLE " + TABLE_AUTOCOMPLETEP_SEARCH + "("
                + SEARCH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + SEARCH + " TEXT NOT NULL" + ")";
        Log.d("Table", CREATE_SEARCH_TABLE);
        db.execSQL(CREATE_SEARCH_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUTOCOMPLETEP_SEARCH);
        // Create tables again
        onCreate(db);
    }

    public SQLiteDatabase openDB(SQLiteDatabase db) {
        // The argument is overwritten, so only the returned value carries the open handle.
        db = this.getWritableDatabase();
        return db;
    }

    public synchronized void close() {
        super.close();
    }
}
