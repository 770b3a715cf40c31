/*
 * Records which snapshot ids have been seen, in a one-column SQLite table keyed on the id.
 * InsertData adds an id, and getExistID asks whether one is present; the database is opened
 * through the helper on first use.
 */
package mca.pbj.Others;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of the ids of the snapshots already seen, so the strip can mark them as read.
 */
public class myDBInstantaneas extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "instantaneas.db";
    private static final String TABLE = "instantaneas";

    public myDBInstantaneas(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (ID TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long InsertData(String id) {
        ContentValues values = new ContentValues();
        values.put("ID", id);
        // CONFLICT_IGNORE leaves an id that is already stored as it is, so a repeated insert adds
        // no second row.
        return getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public boolean getExistID(String id) {
        // Only whether a row exists matters; the cursor is closed before returning.
        Cursor cursor = getReadableDatabase().query(TABLE, null, "ID = ?", new String[] { id }, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }
}
