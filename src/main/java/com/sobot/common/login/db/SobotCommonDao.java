/*
 * Generic SQLite access for a single table. A subclass names the table and maps beans to
 * ContentValues and cursor rows back to beans. This class runs insert, bulk insert, delete-all and
 * query around those hooks. Each operation takes the shared lock, opens the database through
 * helper() and releases the lock in finally. Failures are logged and turned into false or an empty
 * list, so callers never see a database exception.
 */
package com.sobot.common.login.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sobot.common.utils.SobotGlobalContext;
import com.sobot.utils.SobotLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Base of the local login tables: one table per subclass, rows mapped to beans by the subclass.
 * Every access holds the helper's lock so the managers never write the same file at once.
 * The database belongs to the application instance: when another one is started in the same
 * process (as each test run does), the helper is made anew for it.
 */
public abstract class SobotCommonDao<T> {
    /**
     * Taken from SobotCommonDBHelper.lock, so every DAO built on this class shares one lock.
     */
    protected final Lock lock;
    /**
     * helper() may replace this field, so subclasses should reach the database through openWriter
     * or openReader rather than through the field.
     */
    protected SQLiteOpenHelper helper;
    /**
     * The application context the current helper was made for; helper() compares it by identity.
     */
    private Context helperContext;

    public SobotCommonDao(SQLiteOpenHelper helper) {
        this.helper = helper;
        this.helperContext = SobotGlobalContext.getAppContext();
        this.lock = SobotCommonDBHelper.lock;
    }

    private SQLiteOpenHelper helper() {
        Context now = SobotGlobalContext.getAppContext();
        // A null current context keeps the old helper. Only a different, non-null context builds a
        // new SobotCommonDBHelper, which also replaces the helper the constructor was given.
        if (now != null && now != helperContext) {
            helper = new SobotCommonDBHelper(now);
            helperContext = now;
        }
        return helper;
    }

    public abstract String getTableName();

    public abstract void unInit();

    public abstract T parseCursorToBean(Cursor cursor);

    public abstract ContentValues getContentValues(T t);

    protected SQLiteDatabase openWriter() {
        return helper().getWritableDatabase();
    }

    protected SQLiteDatabase openReader() {
        return helper().getReadableDatabase();
    }

    /**
     * Returns false for null, for an exception, and when SQLite reports -1. It returns true only
     * when a row id comes back.
     */
    public boolean insert(T t) {
        if (t == null) {
            return false;
        }
        lock.lock();
        try {
            return openWriter().insert(getTableName(), null, getContentValues(t)) != -1;
        } catch (Exception e) {
            SobotLogUtils.e("insert " + getTableName(), e);
            return false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * All rows go in one transaction, so an exception rolls every row back and true means the
     * transaction committed. An empty list commits nothing and still returns true. A row that
     * SQLite refuses with -1 does not stop the batch, because insert reports it by return value.
     */
    public boolean insert(List<T> list) {
        if (list == null) {
            return false;
        }
        lock.lock();
        SQLiteDatabase database = null;
        try {
            database = openWriter();
            database.beginTransaction();
            for (T t : list) {
                database.insert(getTableName(), null, getContentValues(t));
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            SobotLogUtils.e("insert " + getTableName(), e);
            return false;
        } finally {
            // The null check covers openWriter failing, and inTransaction covers beginTransaction
            // failing. endTransaction commits only when setTransactionSuccessful has run and rolls
            // back otherwise.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
            lock.unlock();
        }
    }

    public boolean deleteAll() {
        lock.lock();
        try {
            // A null where clause deletes every row of this table, while the table itself remains.
            openWriter().delete(getTableName(), null, null);
            return true;
        } catch (Exception e) {
            SobotLogUtils.e("deleteAll " + getTableName(), e);
            return false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * The arguments go straight to SQLiteDatabase.query, so null means no filter, grouping or
     * limit. selectionArgs fill the '?' placeholders in order.
     */
    public List<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        List<T> list = new ArrayList<>();
        lock.lock();
        Cursor cursor = null;
        try {
            cursor = openReader().query(getTableName(), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            // Each row goes to the subclass's parseCursorToBean while the cursor is open. That
            // method must copy values out rather than keep the cursor.
            while (cursor.moveToNext()) {
                list.add(parseCursorToBean(cursor));
            }
        } catch (Exception e) {
            SobotLogUtils.e("query " + getTableName(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            lock.unlock();
        }
        // Rows read before a failure stay in the list, so an error can return a partial result as
        // well as an empty one.
        return list;
    }
}
