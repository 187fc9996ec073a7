/*
 * Stores and reads back the signed-in user through one SQLite handle that open() obtains from the
 * helper. createUser turns a User's fields into one row, getUser turns that row back into a User
 * through cursorToUser, and deleteUser clears the table. The table and column names come from
 * UserSQLiteHelper. Both directions use the same column constants, so a column added to one side
 * must be added to the other.
 */
package com.qualetec.raddio.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.qualetec.raddio.model.User;

/**
 * Keeps the signed-in user in the users table of radio.db (created by RadioSQLiteHelper). The
 * table holds at most one row: createUser replaces it and deleteUser (logout) empties it. Call
 * open() before any other method.
 */
public class UserDataSource {

    /**
     * Null until open() runs, so any query method called before it throws a NullPointerException.
     */
    private SQLiteDatabase database;
    private RadioSQLiteHelper dbHelper;
    /**
     * Projection for getUser. cursorToUser finds columns by name, so their order here does not
     * matter, but each column it reads must be listed or getColumnIndex finds no column.
     */
    private String[] allColumns = { UserSQLiteHelper.COLUMN_ID, UserSQLiteHelper.COLUMN_UNAME, UserSQLiteHelper.COLUMN_UUSER, UserSQLiteHelper.COLUMN_COUNTRY, UserSQLiteHelper.COLUMN_PROVINCE, UserSQLiteHelper.COLUMN_CITY, UserSQLiteHelper.COLUMN_UIMAGE, UserSQLiteHelper.COLUMN_UEMAIL, UserSQLiteHelper.COLUMN_UPASS, UserSQLiteHelper.COLUMN_UTOKEN, UserSQLiteHelper.COLUMN_UID };

    public UserDataSource( Context context ) {
        dbHelper = new RadioSQLiteHelper( context );
    }

    public void open() throws SQLException {
        // Writable because createUser and deleteUser change the table; getUser reads through the
        // same handle.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // The database field still holds the closed handle, so call open() again before further
        // use.
        dbHelper.close();
    }

    /**
     * Replaces any stored user with this one. True when the row was written.
     */
    public boolean createUser( User user ) {
        // Clearing first keeps the single-row rule; if the insert below then fails, the table is
        // left empty and the previous user is gone as well.
        deleteUser();

        ContentValues values = new ContentValues();
        values.put( UserSQLiteHelper.COLUMN_UNAME, user.getNombre() );
        values.put( UserSQLiteHelper.COLUMN_UUSER, user.getUsername() );
        // Location ids are plain ints, so one the server did not send is stored as 0.
        values.put( UserSQLiteHelper.COLUMN_COUNTRY, user.getCountryId() );
        values.put( UserSQLiteHelper.COLUMN_PROVINCE, user.getStateId() );
        values.put( UserSQLiteHelper.COLUMN_CITY, user.getCityId() );
        values.put( UserSQLiteHelper.COLUMN_UIMAGE, user.getAvatar() );
        values.put( UserSQLiteHelper.COLUMN_UEMAIL, user.getEmail() );
        values.put( UserSQLiteHelper.COLUMN_UPASS, user.getPass() );
        values.put( UserSQLiteHelper.COLUMN_UTOKEN, user.getToken() );
        values.put( UserSQLiteHelper.COLUMN_UID, user.getId() );

        // SQLiteDatabase.insert gives the new row id, or -1 on error.
        return database.insert( UserSQLiteHelper.TABLE_NAME, null, values ) != -1;
    }

    /**
     * The stored user, or null when nobody is signed in.
     */
    public User getUser() {
        Cursor cursor = database.query( UserSQLiteHelper.TABLE_NAME, allColumns, null, null, null, null, null );
        try {
            // An empty table means nobody is signed in.
            if ( !cursor.moveToFirst() )
                return null;

            return cursorToUser( cursor );
        } finally {
            // Runs on both returns and when cursorToUser throws, so the cursor is never left open.
            cursor.close();
        }
    }

    /**
     * Removes the stored user (logout).
     */
    public void deleteUser() {
        // A null where clause deletes every row.
        database.delete( UserSQLiteHelper.TABLE_NAME, null, null );
    }

    /**
     * A NULL text column comes back as null and a NULL integer column as 0.
     */
    private User cursorToUser( Cursor cursor ) {
        User user = new User();
        user.setNombre( cursor.getString( cursor.getColumnIndex( UserSQLiteHelper.COLUMN_UNAME ) ) );
        user.setUsername( cursor.getString( cursor.getColumnIndex( UserSQLiteHelper.COLUMN_UUSER ) ) );
        user.setCountryId( cursor.getInt( cursor.getColumnIndex( UserSQLiteHelper.COLUMN_COUNTRY ) ) );
        user.setStateId( cursor.getInt( cursor.getColumnIndex( UserSQLiteHelper.COLUMN_PROVINCE ) ) );
        user.setCityId( cursor.getInt( cursor.getColumnIndex( UserSQLiteHelper.COLUMN_CITY ) ) );
        user.setAvatar( cursor.getString( cursor.getColumnIndex( UserSQLiteHelper.COLUMN_UIMAGE ) ) );
        user.setEmail( cursor.getString( cursor.getColumnIndex( UserSQLiteHelper.COLUMN_UEMAIL ) ) );
        user.setPass( cursor.getString( cursor.getColumnIndex( UserSQLiteHelper.COLUMN_UPASS ) ) );
        user.setToken( cursor.getString( cursor.getColumnIndex( UserSQLiteHelper.COLUMN_UTOKEN ) ) );
        user.setId( cursor.getInt( cursor.getColumnIndex( UserSQLiteHelper.COLUMN_UID ) ) );
        return user;
    }
}
