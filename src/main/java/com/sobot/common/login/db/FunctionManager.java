/*
 * Stores a list of function entries, each an id, a code and an integer checkedCode, in the
 * login_user_fun_info table through the shared DAO base class. Callers reach one lazily built
 * instance. setFunctionVos replaces the whole table, and getFunctionVos reads every row back.
 */
package com.sobot.common.login.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sobot.common.login.model.ServiceFunctionVoModel;
import com.sobot.common.utils.SobotGlobalContext;

import java.util.List;

public class FunctionManager extends SobotCommonDao<ServiceFunctionVoModel> {
    private static volatile FunctionManager mInstance;

    private FunctionManager(Context context) {
        super(new SobotCommonDBHelper(context));
    }

    /**
     * Double-checked locking: the volatile field lets threads skip the lock once the instance
     * exists, and the second null check stops two threads that raced past the first check from
     * both building one.
     */
    public static FunctionManager getInstance() {
        if (mInstance == null) {
            synchronized (FunctionManager.class) {
                if (mInstance == null) {
                    mInstance = new FunctionManager(SobotGlobalContext.getAppContext());
                }
            }
        }
        return mInstance;
    }


    @Override
    public String getTableName() {
        return SobotCommonDBHelper.TABLE_LOGIN_USER_FUN_INFO;
    }

    @Override
    public void unInit() {

    }

    @Override
    public ServiceFunctionVoModel parseCursorToBean(Cursor cursor) {
        ServiceFunctionVoModel serviceFunctionVo = new ServiceFunctionVoModel();
        // The model id comes from the text id column, not from the AUTOINCREMENT _id key, which
        // this class never reads or writes.
        serviceFunctionVo.setId(cursor.getString(cursor.getColumnIndex("id")));
        serviceFunctionVo.setCheckedCode(cursor.getInt(cursor.getColumnIndex("checkedCode")));
        serviceFunctionVo.setCode(cursor.getString(cursor.getColumnIndex("code")));
        return serviceFunctionVo;
    }

    @Override
    public ContentValues getContentValues(ServiceFunctionVoModel functionVoModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", functionVoModel.getId());
        contentValues.put("code", functionVoModel.getCode());
        contentValues.put("checkedCode", functionVoModel.getCheckedCode());
        return contentValues;
    }

    /**
     * Clears every row first, so earlier entries do not linger beside the new list.
     */
    public void setFunctionVos(List<ServiceFunctionVoModel> list) {
        deleteAll();
        insert(list);
    }

    public List<ServiceFunctionVoModel> getFunctionVos() {
        return query(null, null, null, null, null, null,null);
    }
}
