/*
 * Keeps a local SQLite table of radios with one row per rid, stamped with the time it was stored
 * so the most recent one can be read back. open() must run before any other method, since every
 * query uses the database handle it sets, and close() closes the helper that owns it. createRadio
 * replaces any existing row for the rid, and the read methods rebuild Radio objects through
 * cursorToRadio. Lookups and deletes key on rid, not the autoincrement _id.
 */
package com.qualetec.raddio.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.qualetec.raddio.model.Ciudad;
import com.qualetec.raddio.model.Pais;
import com.qualetec.raddio.model.Provincia;
import com.qualetec.raddio.model.Radio;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RadioDataSource {

    // Database fields
    private SQLiteDatabase database;
    /**
     * Owns the database file; database is only valid between open() and close().
     */
    private RadioSQLiteHelper dbHelper;
    /**
     * Projection for getAllRadios; imagen and isFollowing are listed but createRadio never writes
     * them, so those cells stay null.
     */
    private String[] allColumns = { RadioSQLiteHelper.COLUMN_ID, RadioSQLiteHelper.COLUMN_RID, RadioSQLiteHelper.COLUMN_RADIONAME, RadioSQLiteHelper.COLUMN_RADIODIAL, RadioSQLiteHelper.COLUMN_RADIOSTREAM, RadioSQLiteHelper.COLUMN_RADIOIMG, RadioSQLiteHelper.COLUMN_FECHAINSERT, RadioSQLiteHelper.COLUMN_RADIOGENERO, RadioSQLiteHelper.COLUMN_RADIOCITY, RadioSQLiteHelper.COLUMN_RADIOPRV, RadioSQLiteHelper.COLUMN_RADIOPAIS, RadioSQLiteHelper.COLUMN_ONLINE, RadioSQLiteHelper.COLUMN_REPRO, RadioSQLiteHelper.COLUMN_CURRENT_SONG, RadioSQLiteHelper.COLUMN_UPDATE_AT, RadioSQLiteHelper.COLUMN_IS_LOCAL, RadioSQLiteHelper.COLUMN_IS_FAV, RadioSQLiteHelper.COLUMN_IS_FOLLOWING };

    /**
     * Only creates the helper; no database is opened until open() is called.
     */
    public RadioDataSource( Context context ) {
        dbHelper = new RadioSQLiteHelper( context );
    }

    /**
     * The first call may create or upgrade the file through RadioSQLiteHelper's onCreate or
     * onUpgrade.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Delete-then-insert keeps a single row per rid and gives it a fresh fechaInsert, moving it to
     * the top of the newest-first ordering; the same Radio object is returned.
     */
    public Radio createRadio( Radio radio ) {

        if( radioExists( radio ) )
            deleteRadio( radio );

        // Fixed-width fields from year down to second, with a 24-hour clock, make these strings
        // sort as text in time order, which the fechaInsert DESC ordering relies on.
        SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
        Date currentDate = new Date();

        ContentValues values = new ContentValues();
        values.put( RadioSQLiteHelper.COLUMN_RID, radio.getId() );
        values.put( RadioSQLiteHelper.COLUMN_RADIONAME, radio.getNombre() );
        values.put( RadioSQLiteHelper.COLUMN_RADIODIAL, radio.getDial() );
        values.put( RadioSQLiteHelper.COLUMN_RADIOSTREAM, radio.getStreaming() );
        values.put( RadioSQLiteHelper.COLUMN_RADIOGENERO, radio.getGenero() );
        values.put( RadioSQLiteHelper.COLUMN_RADIOCITY, radio.getCiudad() );
        values.put( RadioSQLiteHelper.COLUMN_RADIOPRV, radio.getProvincia() );
        values.put( RadioSQLiteHelper.COLUMN_RADIOPAIS, radio.getPais() );
        values.put( RadioSQLiteHelper.COLUMN_FECHAINSERT, String.valueOf( formatter.format( currentDate ) ) );
        values.put( RadioSQLiteHelper.COLUMN_ONLINE, radio.getOnline() );
        values.put( RadioSQLiteHelper.COLUMN_REPRO, radio.getRepro() );
        values.put( RadioSQLiteHelper.COLUMN_IS_LOCAL, radio.getLocal() );
        // A Boolean is bound as 1 or 0 and the text column keeps it as "1" or "0", which
        // cursorToRadio compares against "1".
        values.put( RadioSQLiteHelper.COLUMN_IS_FAV, radio.isFavorite() );
        values.put( RadioSQLiteHelper.COLUMN_CURRENT_SONG, radio.getCurrentsong() );
        values.put( RadioSQLiteHelper.COLUMN_UPDATE_AT, radio.getActualizacion() );
        database.insert( RadioSQLiteHelper.TABLE_NAME, null, values );

        getCantRadios();

        return radio;
    }

    /**
     * Sets fechaInsert to now for every row with the radio's rid; any error is printed and
     * swallowed.
     */
    private void updateRadioDate( Radio radio ) {

        Cursor cursor = null;

        try {

            int radioId = radio.getId();
            SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
            Date currentDate = new Date();

            String newDate = String.valueOf( formatter.format( currentDate ) );

            cursor = database.rawQuery("UPDATE radios SET fechaInsert = ? WHERE rid = ?",  new String[] { newDate, String.valueOf( radioId ) });
            // rawQuery only runs its statement once the cursor is stepped, so this moveToFirst is
            // what applies the UPDATE.
            cursor.moveToFirst();

        } catch( Exception e ) {
            e.printStackTrace();
        } finally {
            if( cursor != null )
                cursor.close();
        }
    }

    /**
     * Counts all rows with COUNT(*) and returns 0 if the query throws.
     */
    public int getCantRadios() {

        Cursor cursor = null;
        int cantidad = 0;

        try {
            cursor = database.query( RadioSQLiteHelper.TABLE_NAME, new String[] { "COUNT(*)" }, null, null, null, null, null );
            cursor.moveToFirst();

            cantidad = cursor.getInt( 0 );

        } catch ( Exception e ) {
        } finally {
            if ( cursor != null )
                cursor.close();
        }

        return cantidad;
    }

    /**
     * Returns true when at least one row has the radio's rid, and false when none does or the
     * query throws.
     */
    public boolean radioExists( Radio radio ) {

        int cant = 0;
        Cursor cursor = null;
        boolean exito = false;

        try {
            // The id is an int, so it can be concatenated into the WHERE clause without quoting.
            cursor = database.query( RadioSQLiteHelper.TABLE_NAME, new String[] { RadioSQLiteHelper.COLUMN_RID }, RadioSQLiteHelper.COLUMN_RID + " = " + radio.getId(), null, null, null, null );
            cant = cursor.getCount();

            if ( cant > 0 )
                exito = true;

        } catch ( Exception e ) {
        } finally {
            if ( cursor != null )
                cursor.close();
        }

        return exito;
    }

    /**
     * Removes every row with the radio's rid, exactly as deleteRadio(Radio) does.
     */
    public void deleteComment( Radio radio ) {
        long id = radio.getId();
        database.delete( RadioSQLiteHelper.TABLE_NAME, RadioSQLiteHelper.COLUMN_RID + " = " + id, null );
    }

    public void deleteRadio( Radio radio ) {
        long id = radio.getId();
        database.delete( RadioSQLiteHelper.TABLE_NAME, RadioSQLiteHelper.COLUMN_RID + " = " + id, null );
    }

    /**
     * Removes every row whose rid equals the given id; an id with no rows changes nothing.
     */
    public void deleteRadio( int id ) {
        database.delete(RadioSQLiteHelper.TABLE_NAME, RadioSQLiteHelper.COLUMN_RID + " = " + id, null);
    }

    /**
     * Returns all stored radios, newest first by fechaInsert; an empty table gives an empty list.
     */
    public ArrayList<Radio> getAllRadios() {

        ArrayList<Radio> radios = new ArrayList<Radio>();

        Cursor cursor = database.query( RadioSQLiteHelper.TABLE_NAME, allColumns, null, null, null, null, "fechaInsert DESC" );

        cursor.moveToFirst();

        while ( !cursor.isAfterLast() ) {
            Radio radio = cursorToRadio( cursor );
            radios.add( radio );
            cursor.moveToNext();
        }

        // Always close the cursor
        cursor.close();

        return radios;
    }

    /**
     * Returns the radio with the latest fechaInsert, or null when the table is empty or the query
     * fails; the finally block still closes the cursor on those early returns.
     */
    public Radio getLastRadio() {

        Cursor cursor = null;
        Radio radio = null;

        try {
            cursor = database.rawQuery( "SELECT * FROM radios ORDER BY fechaInsert DESC", new String[] {} );
            cursor.moveToFirst();

            // Needed because moveToFirst on an empty cursor leaves no row for cursorToRadio to
            // read.
            if ( cursor.getCount() == 0 )
                return null;

            radio = cursorToRadio( cursor );

        } catch ( Exception e ) {
            return null;
        } finally {
            if ( cursor != null )
                cursor.close();
        }

        return radio;
    }

    /**
     * Reads the current row by column name, so it works with both the allColumns projection and
     * SELECT *. Place objects get id 0 because only their names are stored, and isLocal and isFav
     * become true only when the stored text is exactly "1".
     */
    private Radio cursorToRadio( Cursor cursor ) {

        Radio radio = new Radio( cursor.getInt( cursor.getColumnIndex( RadioSQLiteHelper.COLUMN_RID ) ),
                cursor.getString( cursor.getColumnIndex( RadioSQLiteHelper.COLUMN_RADIONAME ) ),
                cursor.getString( cursor.getColumnIndex( RadioSQLiteHelper.COLUMN_RADIODIAL ) ),
                cursor.getString( cursor.getColumnIndex( RadioSQLiteHelper.COLUMN_RADIOSTREAM ) ),
                cursor.getString( cursor.getColumnIndex( RadioSQLiteHelper.COLUMN_ONLINE ) ),
                cursor.getString( cursor.getColumnIndex( RadioSQLiteHelper.COLUMN_REPRO ) ),
                cursor.getString(cursor.getColumnIndex(RadioSQLiteHelper.COLUMN_CURRENT_SONG)));

        radio.setLocal(cursor.getString(cursor.getColumnIndex(RadioSQLiteHelper.COLUMN_IS_LOCAL)).equals("1"));
        radio.setFavorite(cursor.getString(cursor.getColumnIndex(RadioSQLiteHelper.COLUMN_IS_FAV)).equals("1"));
        radio.setCountry( new Pais( 0, cursor.getString( cursor.getColumnIndex(RadioSQLiteHelper.COLUMN_RADIOPAIS ) ) ) );
        radio.setState( new Provincia( 0, cursor.getString( cursor.getColumnIndex( RadioSQLiteHelper.COLUMN_RADIOPRV ) ) ) );
        radio.setCity( new Ciudad( 0, cursor.getString( cursor.getColumnIndex( RadioSQLiteHelper.COLUMN_RADIOCITY ) ) ) );
        radio.setGenero( cursor.getString( cursor.getColumnIndex( RadioSQLiteHelper.COLUMN_RADIOGENERO ) ) );

        return radio;
    }


    /**
     * Returns the first row with the given rid; with no match, reading the empty cursor throws,
     * the exception is swallowed, and null is returned.
     */
    public Radio getRadio( long idRadio ) {

        Cursor cursor = null;
        Radio radio = null;

        try {
            cursor = database.rawQuery( "SELECT * FROM radios WHERE rid = ?", new String[] { String.valueOf( idRadio ) } );
            cursor.moveToFirst();

            radio = cursorToRadio( cursor );

        } catch ( Exception e ) {
        } finally {
            if ( cursor != null )
                cursor.close();
        }

        return radio;
    }
}
