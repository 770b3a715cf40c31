/*
 * Keeps favourite news in one SQLite table of eleven text columns whose order is fixed by COLUMNS.
 * That array drives the table's creation, the values InsertData writes and the columns
 * SelectAllData reads back, so the three stay aligned only while InsertData's parameters follow
 * the same order. ID is the primary key, and InsertData's replace, getExistID and DeleteData all
 * match rows on it. Each method gets its database from the helper when called.
 */
package mca.pbj.Others;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of the favourite news. Each row keeps the 11 columns in InsertData's order, and
 * SelectAllData returns the rows in the order they were added.
 */
public class myDBClass extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favoritos.db";
    private static final String TABLE = "favoritos";
    /**
     * Index 0 must stay ID: onCreate declares it separately as the primary key and builds the
     * other columns from index 1 onward.
     */
    private static final String[] COLUMNS = { "ID", "TITULO", "FECHA", "IMAGEN", "AUTOR", "CONTENIDO",
            "URL", "RESUMEN", "FECHA2", "CATEGORIA", "IMAGENTHUMB" };

    public myDBClass(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The result is "CREATE TABLE favoritos (ID TEXT PRIMARY KEY, TITULO TEXT, ...,
        // IMAGENTHUMB TEXT)".
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (ID TEXT PRIMARY KEY");
        for (int i = 1; i < COLUMNS.length; i++) {
            sql.append(", ").append(COLUMNS[i]).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores one favourite. An ID already stored is replaced by the new values.
     */
    public long InsertData(String ID, String TITULO, String FECHA, String IMAGEN, String AUTOR,
            String CONTENIDO, String URL, String RESUMEN, String FECHA2, String CATEGORIA, String IMAGENTHUMB) {
        String[] data = { ID, TITULO, FECHA, IMAGEN, AUTOR, CONTENIDO, URL, RESUMEN, FECHA2, CATEGORIA, IMAGENTHUMB };
        ContentValues values = new ContentValues();
        // data[i] is stored under COLUMNS[i], so both arrays must list the columns in the same
        // order.
        for (int i = 0; i < COLUMNS.length; i++) {
            values.put(COLUMNS[i], data[i]);
        }
        // With CONFLICT_REPLACE, SQLite deletes the existing row with that ID before inserting.
        // The replaced favourite therefore gets a new rowid and moves to the end of
        // SelectAllData's order.
        return getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean getExistID(String id) {
        // Only the row count is used, and the cursor is closed before the answer is returned.
        Cursor cursor = getReadableDatabase().query(TABLE, null, "ID = ?", new String[] { id }, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    public void DeleteData(String id) {
        getWritableDatabase().delete(TABLE, "ID = ?", new String[] { id });
    }

    public void DeleteAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public int getProfilesCount() {
        // queryNumEntries counts in a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }

    /**
     * All rows, oldest first, as [row][column] with the columns in InsertData's order. No rows
     * gives an empty array.
     */
    public String[][] SelectAllData() {
        // Sorting by rowid gives insertion order: ids stored as 103, 101, 102 come back in that
        // order.
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "rowid");
        String[][] rows = new String[cursor.getCount()][COLUMNS.length];
        // The projection is COLUMNS itself, so cursor index c is column COLUMNS[c]; r counts the
        // rows as moveToNext walks from the first row.
        for (int r = 0; cursor.moveToNext(); r++) {
            for (int c = 0; c < COLUMNS.length; c++) {
                rows[r][c] = cursor.getString(c);
            }
        }
        cursor.close();
        return rows;
    }
}
