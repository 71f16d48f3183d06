/*
 * Reads per-date counter rows from Kmonthaccounts in qfish.db and deletes account entries from
 * Kaccounts. A delete and the lowering of the matching counter share one transaction. Counter rows
 * are found by their date text, and the counter is looked up after the Kaccounts row is already
 * gone.
 */
package app.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symevik.keepmemo.bean.KAccount;
import com.symevik.keepmemo.bean.KMemo;
import com.symevik.keepmemo.bean.KMonthAccount;

import java.util.ArrayList;

//数据库操作控制操作类
public class MonthAccountDao {

    /**
     * Uses the same file name as MemoDao, so both DAOs work on tables created by one helper
     * schema.
     */
    private DatabaseHelper helper = null;

    public MonthAccountDao(Context context) {
        helper = new DatabaseHelper(context, "qfish.db");
    }

    /**
     * 按日期查询月度记账统计
     */
    @SuppressLint("Range")
    public ArrayList<KMonthAccount> getMonthAccountsByDate(String year) {
        ArrayList<KMonthAccount> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // The argument is compared with the date column, so it must be the full date text as
        // stored. A value that matches nothing yields an empty list.
        Cursor cursor = db.query("Kmonthaccounts", new String[]{"year", "month", "day", "date", "total", "progress"},
                "date=?", new String[]{year},
                null, null, null);
        while (cursor.moveToNext()) {
            int year1 = cursor.getInt(cursor.getColumnIndex("year"));
            int month1 = cursor.getInt(cursor.getColumnIndex("month"));
            int day = cursor.getInt(cursor.getColumnIndex("day"));
            String date1 = cursor.getString(cursor.getColumnIndex("date"));
            int total = cursor.getInt(cursor.getColumnIndex("total"));
            int progress = cursor.getInt(cursor.getColumnIndex("progress"));
            KMonthAccount monthAccount = new KMonthAccount();
            monthAccount.setYear(year1);
            monthAccount.setMonth(month1);
            monthAccount.setDay(day);
            monthAccount.setDate(date1);
            monthAccount.setTotal(total);
            monthAccount.setProgress(progress);
            list.add(monthAccount);
        }
        cursor.close();
        return list;
    }

    /**
     * 删除记账
     */
    public void delete(KAccount account, int type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();  //手动设置开始事务
        try {
            // Rows are identified by createTime plus type, both bound as text, and every matching
            // row is removed in one call.
            int result = db.delete("Kaccounts", "createTime = ? and type = ?", new String[]{String.valueOf(account.getCreateTime()), "" + type});
            // Only after a real deletion are total and progress of the first counter row for the
            // account's date each lowered by one (e.g. 4 and 4 become 3 and 3). The counter row
            // itself stays, even at zero.
            if (result > 0) {
                ArrayList<KMonthAccount> monthAccounts = getMonthAccountsByDate(account.getDate());
                if (monthAccounts.size() > 0) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("total", monthAccounts.get(0).getTotal() - 1);
                    contentValues.put("progress", monthAccounts.get(0).getProgress() - 1);
                    db.update("Kmonthaccounts", contentValues, "date=?",
                            new String[]{account.getDate()});
                }
            }
            db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction(); //处理完成
        }
    }

    /**
     * 更新状态
     */
    public void update(KMemo memo) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", 1);
        db.update("User", contentValues, "date=? and time=?",
                new String[]{memo.getDate(), memo.getTime()});
    }

}
