/*
 * Persists the logged-in agent's profile, a single SobotServiceInfoModel, in the login_user_info
 * table and restores it. getContentValues flattens the model into columns with a fixed key and
 * some type conversions. parseCursorToBean rebuilds the model, turning integer version columns
 * back into strings and a JSON text column back into a permission list. saveInfo clears the table
 * and inserts one row, and getInfo returns that row or null. Every column read here is looked up
 * by name, so this column set must match the schema SobotCommonDBHelper reaches at its current
 * version.
 */
package com.sobot.common.login.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.gson.reflect.TypeToken;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.utils.SobotGlobalContext;
import com.sobot.utils.SobotStringUtils;

import java.util.List;

public class ServiceInfoManager extends SobotCommonDao<SobotServiceInfoModel> {
    private static volatile ServiceInfoManager mInstance;

    private ServiceInfoManager(Context context) {
        super(new SobotCommonDBHelper(context));
    }

    /**
     * Created lazily on first use with double-checked locking; every later call returns the same
     * instance and its database helper.
     */
    public static ServiceInfoManager getInstance() {
        if (mInstance == null) {
            synchronized (ServiceInfoManager.class) {
                if (mInstance == null) {
                    mInstance = new ServiceInfoManager(SobotGlobalContext.getAppContext());
                }
            }
        }
        return mInstance;
    }


    @Override
    public String getTableName() {
        return SobotCommonDBHelper.TABLE_LOGIN_USER_INFO;
    }

    @Override
    public void unInit() {

    }

    /**
     * Each getColumnIndex call expects its column to exist, so this mapping relies on the database
     * being at the helper's current version. Columns such as cvtDigestButton, imConsoleVersion and
     * assignmentMode appear only after the later upgrade steps, and a missing column gives index
     * -1, which the cursor getters cannot read.
     */
    @Override
    public SobotServiceInfoModel parseCursorToBean(Cursor cursor) {
        SobotServiceInfoModel serviceInfoModel = new SobotServiceInfoModel();
        serviceInfoModel.setServiceNick(cursor.getString(cursor.getColumnIndex("serviceNick")));
        serviceInfoModel.setMaxAccept(cursor.getInt(cursor.getColumnIndex("maxAccept")));
        serviceInfoModel.setCompanyName(cursor.getString(cursor.getColumnIndex("companyName")));
        serviceInfoModel.setPu(cursor.getString(cursor.getColumnIndex("pu")));
        serviceInfoModel.setPuid(cursor.getString(cursor.getColumnIndex("puid")));
        serviceInfoModel.setToken(cursor.getString(cursor.getColumnIndex("token")));
        serviceInfoModel.setCusRoleName(cursor.getString(cursor.getColumnIndex("cusRoleName")));
        serviceInfoModel.setCenterNumber(cursor.getString(cursor.getColumnIndex("centerNumber")));
        serviceInfoModel.setAccountStatus(cursor.getString(cursor.getColumnIndex("accountStatus")));
        serviceInfoModel.setImFlag(cursor.getInt(cursor.getColumnIndex("imFlag")));
        serviceInfoModel.setCusRoleId(cursor.getInt(cursor.getColumnIndex("cusRoleId")));
        serviceInfoModel.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        serviceInfoModel.setTopFlag(cursor.getInt(cursor.getColumnIndex("topFlag")));
        serviceInfoModel.setSortFlag(cursor.getInt(cursor.getColumnIndex("sortFlag")));
        serviceInfoModel.setFuseWork(cursor.getInt(cursor.getColumnIndex("fuseWork")));
        serviceInfoModel.setCallV6Flag(cursor.getInt(cursor.getColumnIndex("callV6Flag")));
        serviceInfoModel.setCallV1Flag(cursor.getInt(cursor.getColumnIndex("callV1Flag")));
        serviceInfoModel.setTransferAuditFlag(cursor.getInt(cursor.getColumnIndex("transferAuditFlag")));
        // The three version columns are stored as integers, so they come back as numbers and are
        // turned into strings here; a stored 6 becomes "6".
        serviceInfoModel.setKbVersion(cursor.getInt(cursor.getColumnIndex("kbVersion")) + "");
        serviceInfoModel.setRobotVersion(cursor.getInt(cursor.getColumnIndex("robotVersion")) + "");
        serviceInfoModel.setOnlineVersion(cursor.getInt(cursor.getColumnIndex("onlineVersion")) + "");
        serviceInfoModel.setCompanyId(cursor.getString(cursor.getColumnIndex("companyId")));
        // Read as a long, so values beyond the int range survive the round trip.
        serviceInfoModel.setLogin_time(cursor.getLong(cursor.getColumnIndex("login_time")));
        serviceInfoModel.setLoginAccount(cursor.getString(cursor.getColumnIndex("login_account")));
        serviceInfoModel.setLoginPwd(cursor.getString(cursor.getColumnIndex("login_pwd")));
        serviceInfoModel.setWslinkDefault(cursor.getString(cursor.getColumnIndex("wslinkDefault")));
        serviceInfoModel.setServiceId(cursor.getString(cursor.getColumnIndex("serviceId")));
        serviceInfoModel.setServiceNo(cursor.getString(cursor.getColumnIndex("serviceNo")));
        serviceInfoModel.setServiceName(cursor.getString(cursor.getColumnIndex("serviceName")));
        // The workbench language is kept in the serviceLanguage column.
        serviceInfoModel.setServiceWorkbenchLang(cursor.getString(cursor.getColumnIndex("serviceLanguage")));
        serviceInfoModel.setNewBossSwitch(cursor.getInt(cursor.getColumnIndex("newBossSwitch")));
        serviceInfoModel.setRegion(cursor.getInt(cursor.getColumnIndex("region")));
        serviceInfoModel.setTimezone(cursor.getString(cursor.getColumnIndex("timezone")));
        serviceInfoModel.setTimezoneId(cursor.getString(cursor.getColumnIndex("timezoneId")));
        serviceInfoModel.setPhoneNo(cursor.getString(cursor.getColumnIndex("phoneNo")));
        serviceInfoModel.setCvtDigestButton(cursor.getInt(cursor.getColumnIndex("cvtDigestButton")));
        serviceInfoModel.setImConsoleVersion(cursor.getInt(cursor.getColumnIndex("imConsoleVersion")));
        serviceInfoModel.setAssignmentMode(cursor.getInt(cursor.getColumnIndex("assignmentMode")));
        // globalPermissions holds a JSON array of strings. It is parsed only when it is non-empty;
        // otherwise the model's permission list is left as the new model has it.
        String globalPermissions = cursor.getString(cursor.getColumnIndex("globalPermissions"));
        if (!SobotStringUtils.isEmpty(globalPermissions)) {
            List<String> globalPermissionslist = SobotGsonUtil.jsonToBeans(globalPermissions, new TypeToken<List<String>>() {
            }.getType());
            serviceInfoModel.setGlobalPermissions(globalPermissionslist);
        }
        return serviceInfoModel;
    }

    @Override
    public ContentValues getContentValues(SobotServiceInfoModel infoModel) {
        ContentValues contentValues = new ContentValues();
        // This fixed primary key, together with deleteAll in saveInfo, keeps the table to one row,
        // which getInfo reads as the current profile.
        contentValues.put("_id", 8888);//一直是一个
        contentValues.put("serviceNick", infoModel.getServiceNick());
        contentValues.put("maxAccept", infoModel.getMaxAccept());
        contentValues.put("faceImg", infoModel.getFaceImg());
        contentValues.put("companyName", infoModel.getCompanyName());
        contentValues.put("pu", infoModel.getPu());
        contentValues.put("puid", infoModel.getPuid());
        contentValues.put("token", infoModel.getToken());
        contentValues.put("cusRoleName", infoModel.getCusRoleName());
        contentValues.put("centerNumber", infoModel.getCenterNumber());
        contentValues.put("accountStatus", infoModel.getAccountStatus());
        contentValues.put("imFlag", infoModel.isImFlag());
        contentValues.put("cusRoleId", infoModel.getCusRoleId());
        contentValues.put("status", infoModel.getStatus());
        contentValues.put("topFlag", infoModel.getTopFlag());
        contentValues.put("sortFlag", infoModel.getSortFlag());
        contentValues.put("fuseWork", infoModel.getFuseWork());
        contentValues.put("callV6Flag", infoModel.getCallV6Flag());
        contentValues.put("callV1Flag", infoModel.getCallV1Flag());
        contentValues.put("transferAuditFlag", infoModel.getTransferAuditFlag());
        //因为数据库里面都是int ,所以类型转换
        int kbVersion=1;
        // A kbVersion string is stored as 6 only when "6" contains it; everything else falls back
        // to 1. For example, "6" gives 6, while "2" or "66" gives 1.
        if ("6".contains(SobotStringUtils.checkStringIsNull(infoModel.getKbVersion()))) {
            kbVersion = 6;
        }
        contentValues.put("kbVersion", kbVersion);
        // robotVersion and onlineVersion go into INTEGER columns as the model holds them and are
        // read back with getInt. kbVersion, by contrast, is mapped to a number first.
        contentValues.put("robotVersion", infoModel.getRobotVersion());
        contentValues.put("onlineVersion",infoModel.getOnlineVersion());
        contentValues.put("companyId",infoModel.getCompanyId());
        contentValues.put("login_time",infoModel.getLogin_time());
        contentValues.put("login_account",infoModel.getLoginAccount());
        contentValues.put("login_pwd",infoModel.getLoginPwd());
        contentValues.put("wslinkDefault",infoModel.getWslinkDefault());
        contentValues.put("serviceId",infoModel.getServiceId());
        contentValues.put("serviceNo",infoModel.getServiceNo());
        contentValues.put("serviceName",infoModel.getServiceName());
        contentValues.put("serviceLanguage",infoModel.getServiceWorkbenchLang());
        contentValues.put("newBossSwitch",infoModel.getNewBossSwitch());
        contentValues.put("region",infoModel.getRegion());
        contentValues.put("timezone",infoModel.getTimezone());
        contentValues.put("timezoneId",infoModel.getTimezoneId());
        contentValues.put("phoneNo",infoModel.getPhoneNo());
        contentValues.put("cvtDigestButton",infoModel.getCvtDigestButton());
        contentValues.put("imConsoleVersion",infoModel.getImConsoleVersion());
        contentValues.put("assignmentMode",infoModel.getAssignmentMode());
        // When isEmpty reports the permission list empty, the column is omitted. It then stays
        // null, and reading skips the JSON parse.
        if(!SobotStringUtils.isEmpty(infoModel.getGlobalPermissions())){
            contentValues.put("globalPermissions",SobotGsonUtil.beanToJson(infoModel.getGlobalPermissions()));
        }
        return contentValues;
    }

    /**
     * Replaces any stored profile rather than updating it. Deleting first clears the row with the
     * fixed _id before the new one is inserted under that same key.
     */
    public void saveInfo(SobotServiceInfoModel host) {
        deleteAll();
        insert(host);
    }

    /**
     * Returns the first row, or null when no login has been saved, so callers must handle null.
     */
    public SobotServiceInfoModel getInfo() {
        List<SobotServiceInfoModel> query = query(null, null, null, null, null, null, null);
        if (query.size() > 0) {
            return query.get(0);
        }
        return null;
    }
}
