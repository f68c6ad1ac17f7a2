/*
 * Opens the shared SQLite file and builds its schema step by step. A fresh install creates the
 * original version-1 tables and then replays every upgrade step up to the current version, so it
 * passes through the same steps as an upgraded install. An existing install replays only the steps
 * after its stored version. All steps of one call run inside one transaction, and each step is
 * keyed by the version it upgrades from. The table-name constants are shared with the managers in
 * this package, which read and write the tables these steps produce.
 */
package com.sobot.common.login.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class SobotCommonDBHelper extends SQLiteOpenHelper {

    /**
     * login_user and sobot_service last only until the step from version 5, which drops them. The
     * managers use login_user_info, login_user_fun_info and sobot_host.
     */
    static final String TABLE_LOGIN_USER="login_user";
    /**
     * 保存的登录信息
     */
    static final String TABLE_LOGIN_USER_INFO="login_user_info";
    static final String TABLE_SERVICE_INFO ="sobot_service";
    static final String TABLE_LOGIN_USER_FUN_INFO="login_user_fun_info";
    static final String TABLE_SOBOT_HOST="sobot_host";

    private static final String DB_CACHE_NAME = "sobot_common.db";// 数据库文件名称
    /**
     * Raising this number requires a matching case in upgradeDB for the old number. For example,
     * moving to 10 needs a case 9; otherwise the loop runs with no schema change.
     */
    private static final int DB_CACHE_VERSION = 9;// 数据库文件版本号
    static final Lock lock = new ReentrantLock();

    SobotCommonDBHelper(Context context) {
        super(context, DB_CACHE_NAME, null, DB_CACHE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The version-1 tables must be created first, because the replayed steps for versions 1 to
        // 4 alter login_user and sobot_service before step 5 drops them.
        onFirstCreate(db);
        onUpgrade(db, 1, DB_CACHE_VERSION);
    }

    /**
     * Walks oldVersion up one at a time, calling upgradeDB with the version being left. An upgrade
     * from 3 to 9 runs the cases for 3, 4, 5, 6, 7 and 8 in that order.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        try {
            while (oldVersion < newVersion) {
                upgradeDB(db, oldVersion, newVersion);
                oldVersion++;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Builds the schema as it stood at version 1, including sobot_host, which no later step
     * alters.
     */
    private void onFirstCreate(SQLiteDatabase db) {//第一次安装 创建表
        String sql = "create table " + TABLE_LOGIN_USER + "(" +
                "_id INTEGER PRIMARY KEY," +
                "tempId varchar(80)," +
                "nickName varchar(300)," +
                "staffName varchar(600), " +
                "maxServiceCount INTEGER," +
                "blackFunction INTEGER DEFAULT 1," +
                "ticketFunction varchar(1000), " +
                "transferFunction INTEGER DEFAULT 1, " +
                "face varchar(300), " +
                "companyName varchar(300), " +
                "sid varchar(40), " +
                "pu varchar(40), " +
                "puid varchar(40), " +
                "token varchar(500), " +
                "cusRoleName varchar(200), " +
                "aid varchar(40), " +
                "centerNumber varchar(40), " +
                "accountStatus varchar(2), " +
                "imFlag INTEGER, " +
                "cusRoleId INTEGER, " +
                "status INTEGER DEFAULT 1, " +
                "topFlag INTEGER, " +
                "sortFlag INTEGER , " +
                "fuseWork INTEGER , " +
                "callV6Flag INTEGER , " +
                "callV1Flag INTEGER , " +
                "transferAuditFlag INTEGER , " +
                "kbVersion INTEGER , " +
                "local_language varchar(10) , " +
                "companyId varchar(40))";
        db.execSQL(sql);
        String sql_service = "create table " + TABLE_SERVICE_INFO + "(" +
                "serviceId varchar(40)," +
                "serviceName varchar(600)," +
                "cusRoleId varchar(10)," +
                "cusRoleName varchar(200)," +
                "functionStr varchar(1000)," +
                "newBossSwitch INTEGER," +
                "region INTEGER," +
                "serviceLanguage varchar(12)," +
                "companyId varchar(40)," +
                "callV6Flag INTEGER," +
                "phoneNo varchar(20)," +
                "globalPermissions varchar(300)," +
                "language varchar(10)" +
                ")";
        db.execSQL(sql_service);

        // HostManager reads these six columns by name, so renaming one here requires the same
        // change there.
        String sql_host = "create table " + TABLE_SOBOT_HOST + "(" +
                "host varchar(80)," +
                "hostDesc varchar(80)," +
                "janussipProxy varchar(80)," +
                "openApiHost varchar(80)," +
                "stompSocket varchar(80)," +
                "janusSocket varchar(80)" +
                ")";
        db.execSQL(sql_host);
    }

    /**
     * Applies the one step that moves the schema from oldVersion to the next version. A version
     * with no case leaves the schema unchanged.
     */
    private void upgradeDB(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
                //第一次更新表
                String sql = "ALTER TABLE " + TABLE_LOGIN_USER + " ADD COLUMN access_token VARCHAR(700)";
                db.execSQL(sql);
                String sql1 = "ALTER TABLE " + TABLE_LOGIN_USER + " ADD COLUMN login_time INTEGER";
                db.execSQL(sql1);
                break;
            case 2:
                String sql2 = "ALTER TABLE " + TABLE_SERVICE_INFO + " ADD COLUMN timezone VARCHAR(15)";
                db.execSQL(sql2);
                String sql3 = "ALTER TABLE " + TABLE_SERVICE_INFO + " ADD COLUMN timezoneId VARCHAR(30)";
                db.execSQL(sql3);
                break;
            case 3:
                String sql4 = "ALTER TABLE " + TABLE_LOGIN_USER + " ADD COLUMN login_account VARCHAR(40)";
                db.execSQL(sql4);
                String sql5 = "ALTER TABLE " + TABLE_LOGIN_USER + " ADD COLUMN login_pwd VARCHAR(40)";
                db.execSQL(sql5);
                break;
            case 4:
                String sql6 = "ALTER TABLE " + TABLE_LOGIN_USER + " ADD COLUMN wslinkDefault VARCHAR(40)";
                db.execSQL(sql6);
                break;
            // Step 5 drops the two original tables, discarding their rows, and creates the tables
            // the managers use. Later steps alter login_user_info, so this step has to run before
            // them.
            case 5:
                //第五次更新表
                //删除这两个表 新建新的两个表
                String LOGIN_USER_TABLE = "DROP TABLE IF EXISTS " + TABLE_LOGIN_USER;
                db.execSQL(LOGIN_USER_TABLE);
                String SERVICE_INFO_TABLE = "DROP TABLE IF EXISTS " + TABLE_SERVICE_INFO;
                db.execSQL(SERVICE_INFO_TABLE);

                // Created with a literal name that must equal TABLE_LOGIN_USER_INFO, because steps
                // 6 to 8 and ServiceInfoManager refer to it through the constant.
                String sql7 = "CREATE TABLE IF NOT EXISTS login_user_info(" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "tempId VARCHAR(80)," +
                        "serviceNick VARCHAR(300)," +
                        "faceImg VARCHAR(300)," +
                        "maxAccept INTEGER," +
                        "blackFunction INTEGER DEFAULT 1," +
                        "transferFunction INTEGER DEFAULT 1, " +
                        "companyName VARCHAR(300), " +
                        "pu VARCHAR(40), " +
                        "puid VARCHAR(40), " +
                        "token VARCHAR(500), " +
                        "cusRoleName VARCHAR(200), " +
                        "centerNumber VARCHAR(40), " +
                        "accountStatus VARCHAR(2), " +
                        "imFlag INTEGER, " +
                        "cusRoleId INTEGER, " +
                        "status INTEGER DEFAULT 1, " +
                        "topFlag INTEGER, " +
                        "sortFlag INTEGER , " +
                        "fuseWork INTEGER , " +
                        "callV6Flag INTEGER , " +
                        "callV1Flag INTEGER , " +
                        "transferAuditFlag INTEGER , " +
                        "kbVersion INTEGER , " +
                        "robotVersion INTEGER , " +
                        "onlineVersion INTEGER , " +
                        "serviceId VARCHAR(40)," +
                        "serviceNo VARCHAR(60)," +
                        "serviceName VARCHAR(600)," +
                        "newBossSwitch INTEGER," +
                        "region INTEGER," +
                        "serviceLanguage VARCHAR(12)," +
                        "phoneNo VARCHAR(20)," +
                        "globalPermissions VARCHAR(300)," +
                        "access_token VARCHAR(700)," +
                        "login_time INTEGER," +
                        "login_account VARCHAR(40)," +
                        "login_pwd VARCHAR(40)," +
                        "wslinkDefault VARCHAR(40)," +
                        "timezone VARCHAR(15)," +
                        "timezoneId VARCHAR(30)," +
                        "companyId VARCHAR(40))";//创建新表
                db.execSQL(sql7);

                // Holds the function list written by FunctionManager. SQLite fills in the
                // AUTOINCREMENT _id, since the manager never sets it.
                String sql8 = "CREATE TABLE IF NOT EXISTS login_user_fun_info(" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "id VARCHAR(20)," +
                        "checkedCode INTEGER," +
                        "code VARCHAR(40)" +
                        ")";//创建新表
                db.execSQL(sql8);
                break;
            case 6:
                //第六次更新表
                String sql9 = "ALTER TABLE " + TABLE_LOGIN_USER_INFO + " ADD COLUMN cvtDigestButton INTEGER DEFAULT 0";
                db.execSQL(sql9);
                break;
            case 7:
                //第七次更新表
                String sql10 = "ALTER TABLE " + TABLE_LOGIN_USER_INFO + " ADD COLUMN imConsoleVersion INTEGER DEFAULT 0";
                db.execSQL(sql10);
                break;
            case 8:
                // The newest step: an install at version 8 reaches the current version 9 after
                // this case runs.
                String sql11 = "ALTER TABLE " + TABLE_LOGIN_USER_INFO + " ADD COLUMN assignmentMode INTEGER DEFAULT 0";
                db.execSQL(sql11);
                break;
        }
    }
}
