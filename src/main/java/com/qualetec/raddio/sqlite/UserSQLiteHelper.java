/*
 * Holds only the users table name, its column names and its create statement; RadioSQLiteHelper
 * runs DATABASE_CREATE inside radio.db and drops the table on upgrade.
 */
package com.qualetec.raddio.sqlite;

public class UserSQLiteHelper {

    public static final String TABLE_NAME = "users";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_UNAME = "name";
    public static final String COLUMN_UUSER = "user";
    public static final String COLUMN_COUNTRY = "country";
    public static final String COLUMN_PROVINCE = "province";
    public static final String COLUMN_CITY = "city";
    public static final String COLUMN_UIMAGE = "image";
    public static final String COLUMN_UEMAIL = "email";
    public static final String COLUMN_UPASS = "pass";
    public static final String COLUMN_UTOKEN = "token";
    public static final String COLUMN_UID = "id";

    /**
     * country, province, city and id are integer columns and the rest are text; the autoincrement
     * _id is separate from the id column.
     */
    public static final String DATABASE_CREATE = "create table " + TABLE_NAME + "(" + COLUMN_ID + " integer primary key autoincrement, " + COLUMN_UNAME + " text, " + COLUMN_UUSER + " text, " +
                                                COLUMN_COUNTRY + " integer, " + COLUMN_PROVINCE + " integer, " + COLUMN_CITY + " integer, " +
                                                COLUMN_UIMAGE + " text, " + COLUMN_UEMAIL + " text, " + COLUMN_UPASS + " text, " + COLUMN_UTOKEN + " text, " +
                                                COLUMN_UID + " integer" + ");";
}
