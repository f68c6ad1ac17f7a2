/*
 * Converts a stored account between this object and Android database rows. buildContentValues
 * writes the account, password and date columns, and parseCursorToBean reads those same three
 * columns back. Both use the shared column-name constants, so renaming one changes the column used
 * in both directions.
 */
package com.sobot.custom.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class UserAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String account;
    public String password;
    /**
     * Set to the creation time in milliseconds; parseCursorToBean overwrites it with the stored
     * value.
     */
    public long date = System.currentTimeMillis();

    public final static String ACCOUNT = "account";
    public final static String PASSWORD = "password";
    public final static String ID = "id";
    public final static String DATE = "date";

    public static ContentValues buildContentValues(UserAccount bean) {
        ContentValues cv = new ContentValues();
        cv.put(ACCOUNT, bean.account);
        cv.put(PASSWORD, bean.password);
        cv.put(DATE, bean.date);
        return cv;
    }

    /**
     * The cursor must already sit on a row that holds all three columns.
     */
    public static UserAccount parseCursorToBean(Cursor cursor) {
        UserAccount bean = new UserAccount();
        bean.account = cursor.getString(cursor.getColumnIndex(ACCOUNT));
        bean.password = cursor.getString(cursor.getColumnIndex(PASSWORD));
        bean.date = cursor.getLong(cursor.getColumnIndex(DATE));
        return bean;
    }

    /**
     * Returns only the account, or null if it was never set.
     */
    @Override
    public String toString() {
        return account;
    }

}
