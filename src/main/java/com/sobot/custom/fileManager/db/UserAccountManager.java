/*
 * Keeps the accounts used to log in on this device in a one-table SQLite database,
 * sobot_user_account.db, through a single shared instance whose methods are synchronized. replace
 * writes one account at a time, and getDataByLimit reads the newest back by date. The instance is
 * built from MyApplication.context, so it must not be requested before the Application's onCreate
 * has set it.
 */
package com.sobot.custom.fileManager.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sobot.custom.application.MyApplication;
import com.sobot.custom.model.UserAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that logged in on this device (account, password, last time), newest first; the
 * login screen offers them in its account field.
 */
public class UserAccountManager {
    private static final String TABLE = "user_account";
    private static UserAccountManager instance;
    private final Helper helper;

    private UserAccountManager(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    public static synchronized UserAccountManager getInstance() {
        if (instance == null) {
            instance = new UserAccountManager(MyApplication.context);
        }
        return instance;
    }

    /** Stores the account (one row per account; the newest login replaces the older row). */
    public synchronized void replace(UserAccount account) {
        // An account without an account name is ignored, since the name is the key that rows are
        // replaced by.
        if (account == null || account.account == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Delete and insert share one transaction, so a failed insert rolls back the delete and
        // the old row stays; saving the same account twice leaves one row for it with the latest
        // values.
        db.beginTransaction();
        try {
            db.delete(TABLE, UserAccount.ACCOUNT + "=?", new String[]{account.account});
            db.insert(TABLE, null, UserAccount.buildContentValues(account));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The newest accounts, at most limit of them. */
    public synchronized List<UserAccount> getDataByLimit(int limit) {
        List<UserAccount> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Sorted by the DATE column, newest first, with limit passed as the SQL LIMIT; a limit of
        // 0 gives an empty list.
        Cursor cursor = db.query(TABLE, null, null, null, null, null, UserAccount.DATE + " DESC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                list.add(UserAccount.parseCursorToBean(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "sobot_user_account.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + UserAccount.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + UserAccount.ACCOUNT + " TEXT, " + UserAccount.PASSWORD + " TEXT, " + UserAccount.DATE + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
