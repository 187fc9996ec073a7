/*
 * Opens radio.db and creates in it both the radios table and the users table whose SQL lives in
 * UserSQLiteHelper. Any version change drops both tables and rebuilds them empty. The public
 * column constants are the names RadioDataSource uses in its queries and reads.
 */
package com.qualetec.raddio.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class RadioSQLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "radios";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_RID = "rid";
    public static final String COLUMN_RADIONAME = "nombre";
    public static final String COLUMN_RADIODIAL = "dial";
    public static final String COLUMN_RADIOSTREAM = "streaming";
    public static final String COLUMN_RADIOIMG = "imagen";
    public static final String COLUMN_FECHAINSERT = "fechaInsert";
    public static final String COLUMN_RADIOGENERO = "genero";
    public static final String COLUMN_RADIOCITY = "nom_ciudad";
    public static final String COLUMN_RADIOPRV = "nom_provincia";
    public static final String COLUMN_RADIOPAIS = "nom_pais";
    public static final String COLUMN_ONLINE = "online";
    public static final String COLUMN_REPRO = "repro";
    public static final String COLUMN_IS_LOCAL = "isLocal";
    public static final String COLUMN_IS_FAV = "isFav";
    public static final String COLUMN_CURRENT_SONG= "currentSong";
    public static final String COLUMN_UPDATE_AT = "actualizacion";
    public static final String COLUMN_IS_FOLLOWING = "isFollowing";

    private static final String DATABASE_NAME = "radio.db";
    /**
     * Raising this number makes the next open call onUpgrade, which wipes both tables.
     */
    private static final int DATABASE_VERSION = 16;

    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table " + TABLE_NAME + "(" + COLUMN_ID + " integer primary key autoincrement, " + COLUMN_RID + " integer not null, " + COLUMN_RADIONAME + " text, " + COLUMN_RADIODIAL + " text, " + COLUMN_RADIOSTREAM + " text, " + COLUMN_RADIOIMG + " text, " + COLUMN_FECHAINSERT + " text," + COLUMN_RADIOCITY + " text, " + COLUMN_RADIOPRV + " text," + COLUMN_RADIOPAIS + " text, " + COLUMN_RADIOGENERO + " text, " + COLUMN_ONLINE + " text, " + COLUMN_REPRO + " text, " + COLUMN_IS_LOCAL + " text, " + COLUMN_IS_FAV + " text, " + COLUMN_CURRENT_SONG + " text, " + COLUMN_UPDATE_AT + " text, " + COLUMN_IS_FOLLOWING + " text" + ");";

    public RadioSQLiteHelper( Context context ) {
        super( context, DATABASE_NAME, null, DATABASE_VERSION );
    }

    @Override
    public void onCreate( SQLiteDatabase database ) {
        Log.i( "database create", DATABASE_CREATE );

        database.execSQL( DATABASE_CREATE );
        // UserSQLiteHelper is not an open helper itself, so its table is created in this same
        // database.
        database.execSQL(UserSQLiteHelper.DATABASE_CREATE );
    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
        Log.w( RadioSQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data" );
        // Both tables are dropped before onCreate so its create table statements do not clash with
        // existing tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + UserSQLiteHelper.TABLE_NAME);
        onCreate(db);
    }

}
