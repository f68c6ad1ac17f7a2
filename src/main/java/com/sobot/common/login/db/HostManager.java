/*
 * Keeps the current server address set as a single row in the sobot_host table: the host, the
 * openApi host, socket and proxy addresses, and a description. The DAO base class does the SQL,
 * and this class maps HostModel fields to columns and back; the description lives in the hostDesc
 * column. saveHost wipes the table before inserting, so getHost just takes the first row, or
 * returns null when nothing has been saved.
 */
package com.sobot.common.login.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sobot.common.login.model.HostModel;
import com.sobot.common.utils.SobotGlobalContext;

import java.util.List;

public class HostManager extends SobotCommonDao<HostModel> {
    private static volatile HostManager mInstance;

    private HostManager(Context context) {
        super(new SobotCommonDBHelper(context));
    }

    /**
     * Uses the same double-checked pattern as the other managers; the volatile field makes the
     * published instance visible to other threads.
     */
    public static HostManager getInstance() {
        if (mInstance == null) {
            synchronized (HostManager.class) {
                if (mInstance == null) {
                    mInstance = new HostManager(SobotGlobalContext.getAppContext());
                }
            }
        }
        return mInstance;
    }


    @Override
    public String getTableName() {
        return SobotCommonDBHelper.TABLE_SOBOT_HOST;
    }

    @Override
    public void unInit() {

    }

    @Override
    public HostModel parseCursorToBean(Cursor cursor) {
        HostModel hostModel = new HostModel();
        hostModel.setDesc(cursor.getString(cursor.getColumnIndex("hostDesc")));
        hostModel.setHost(cursor.getString(cursor.getColumnIndex("host")));
        hostModel.setJanussipProxy(cursor.getString(cursor.getColumnIndex("janussipProxy")));
        hostModel.setJanusSocket(cursor.getString(cursor.getColumnIndex("janusSocket")));
        hostModel.setOpenApiHost(cursor.getString(cursor.getColumnIndex("openApiHost")));
        hostModel.setStompSocket(cursor.getString(cursor.getColumnIndex("stompSocket")));
        return hostModel;
    }

    @Override
    public ContentValues getContentValues(HostModel hostModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("hostDesc", hostModel.getDesc());
        contentValues.put("host", hostModel.getHost());
        contentValues.put("janussipProxy", hostModel.getJanussipProxy());
        contentValues.put("janusSocket", hostModel.getJanusSocket());
        contentValues.put("openApiHost", hostModel.getOpenApiHost());
        contentValues.put("stompSocket", hostModel.getStompSocket());
        return contentValues;
    }

    public void saveHost(HostModel host) {
        deleteAll();
        insert(host);
    }

    /**
     * Returns null rather than an empty model when no host has been saved, so callers must check
     * for it.
     */
    public HostModel getHost() {
        List<HostModel> query = query(null, null, null, null, null, null, null);
        if (query.size() > 0) {
            return query.get(0);
        }
        return null;
    }
}
