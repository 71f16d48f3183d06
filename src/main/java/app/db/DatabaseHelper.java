/*
 * Defines the SQLite schema that the DAOs share. On the first open of a database file it creates
 * eight tables (memos, per-date memo counters, account entries, per-date account counters,
 * budgets, a user row, tasks and notes) and seeds two task rows. Every constructor funnels into
 * the four-argument one, so a helper built from a context and a file name opens at schema version
 * 2. When a file holds an older version, onUpgrade drops all eight tables and reruns onCreate, so
 * stored rows do not survive a version change.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.symevik.keepmemo.R;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Opens with no cursor factory and a fixed schema version of 2. Raising this number sends
     * every existing file through onUpgrade.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        this(context, name, null, 2);
    }

    /**
     * This is the form the DAOs use, with just a context and a file name; it reaches version 2
     * through the three-argument constructor.
     */
    public DatabaseHelper(Context context, String name) {
        this(context, name, null);
    }

    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs once for each new database file. Each CREATE uses IF NOT EXISTS, so a table that is
     * already present is left as it is, but the two seed tasks are inserted on every run,
     * including the rerun from onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //备忘录表
        db.execSQL("CREATE TABLE IF NOT EXISTS Kmemo" +
                "(memoID integer primary key autoincrement," +
                "time text," +
                "status integer," +
                "date text," +
                "cont text," +
                "tipMusicPath text," +
                "memoTitle text," +
                "createTime integer)");
        //按月份查询备忘录表
        db.execSQL("CREATE TABLE IF NOT EXISTS Kmonthmemo" +
                "(monthMemoID integer primary key autoincrement," +
                "year integer," +
                "status integer," +
                "month integer," +
                "day integer," +
                "date text," +
                "total integer," +
                "progress integer," +
                "createTime integer)");
        //记账表
        db.execSQL("CREATE TABLE IF NOT EXISTS Kaccounts" +
                "(accountID integer primary key autoincrement," +
                "type integer," +
                "kaUse text ," +
                "kcObjectId text ," +
                "kcName text," +
                "kaMemoDesc text , " +
                "kaAmount integer," +
                "date text," +
                "dateMonth text," +
                "createTime integer)");
        //按月查询记账表
        db.execSQL("CREATE TABLE IF NOT EXISTS Kmonthaccounts" +
                "(monthAccountID integer primary key autoincrement," +
                "year integer," +
                "month integer," +
                "day integer," +
                "date text," +
                "total integer," +
                "progress integer," +
                "createTime integer)");
        //预算
        db.execSQL("CREATE TABLE IF NOT EXISTS Kbudget" +
                "(accountID integer primary key autoincrement," +
                "type integer," +
                "budgetValue integer," +
                "month text," +
                "createTime integer)");
        //炫酷币存储和每天观看视频广告统计
        db.execSQL("CREATE TABLE IF NOT EXISTS User" +
                "(userID integer primary key autoincrement," +
                "coin integer," +
                "videoAdNum text," +
                "createTime integer)");
        //任务领取监听表
        db.execSQL("CREATE TABLE IF NOT EXISTS MineTask" +
                "(taskId integer primary key autoincrement," +
                "tag integer," +
                "totalTimes integer," +
                "tagV text," +
                "currentTimes integer," +
                "type integer," +
                "coin integer," +
                "toast text," +
                "btn text," +
                "createTime integer," +
                "updateTime integer)");
        //任务的初始行：看视频加速(A)，每日数字PK(N)
        addTask(db, "A", -1, 15, 0, "观看15个视频，加速2小时", "看视频");
        // The seeding follows the MineTask CREATE statement because the table must exist before
        // these inserts. The second task gets tag value N, type 0, 3 required completions and coin
        // 120.
        addTask(db, "N", 0, 3, 120, "完成3次数字PK", "数字PK(0/3)");

        //便笺数据
        db.execSQL("CREATE TABLE IF NOT EXISTS NoteMemo" +
                "(noteID integer primary key autoincrement," +
                "time text," +
                "status integer," +
                "contType integer," +
                "date text," +
                "noteVideoWidth integer," +
                "noteVideoHeight integer," +
                "contPics text," +
                "cont text," +
                "contColor text," +
                "pasters text," +
                "pasterThemeUrl text," +
                "pasterContUrl text," +
                "memoTitle text," +
                "createTime integer)");


    }

    /**
     * Builds one MineTask row. The tag column holds the resource id of R.drawable.btn_task_active,
     * currentTimes starts at 0, createTime is the current epoch millis and updateTime is 0.
     */
    private static void addTask(SQLiteDatabase db, String tagV, int type, int totalTimes, int coin, String toast, String btn) {
        ContentValues task = new ContentValues();
        task.put("tag", R.drawable.btn_task_active);
        task.put("tagV", tagV);
        task.put("type", type);
        task.put("totalTimes", totalTimes);
        task.put("currentTimes", 0);
        task.put("coin", coin);
        task.put("toast", toast);
        task.put("btn", btn);
        task.put("createTime", System.currentTimeMillis());
        task.put("updateTime", 0L);
        db.insert("MineTask", null, task);
    }

    /**
     * Both version arguments are ignored. Whatever the jump, all eight tables are dropped, so
     * every memo, account and note row is lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Kmemo");
        db.execSQL("DROP TABLE IF EXISTS Kmonthmemo");
        db.execSQL("DROP TABLE IF EXISTS Kaccounts");
        db.execSQL("DROP TABLE IF EXISTS Kmonthaccounts");
        db.execSQL("DROP TABLE IF EXISTS Kbudget");
        db.execSQL("DROP TABLE IF EXISTS User");
        db.execSQL("DROP TABLE IF EXISTS MineTask");
        db.execSQL("DROP TABLE IF EXISTS NoteMemo");

        // Reusing onCreate means an upgraded file ends with the same tables and seed tasks as a
        // fresh install.
        onCreate(db);
    }
}
