/*
 * Keeps the Kmemo table of dated memos and the Kmonthmemo table of per-date counters in step
 * inside qfish.db. Reads map cursor rows into KMemo or KMonthMemo objects. Each write to Kmemo is
 * followed by a lookup of the Kmonthmemo row with the same date text, which is then created or has
 * its total or progress adjusted. Dates travel as strings that are split on "-" into year, month
 * and day, so callers must use one text form everywhere for rows to match.
 */
package app.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.symevik.keepmemo.bean.KMemo;
import com.symevik.keepmemo.bean.KMonthMemo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

//数据库操作控制操作类
public class MemoDao {

    /**
     * Each DAO instance builds its own helper on the shared file name, and the file is only opened
     * on the first get...Database call.
     */
    private DatabaseHelper helper = null;

    public MemoDao(Context context) {
        helper = new DatabaseHelper(context, "qfish.db");
    }

    /**
     * 按日期查询备忘录
     */
    @SuppressLint("Range")
    public ArrayList<KMemo> getMemosByDate(String date) {
        // Returns an empty list when no memo has this date, with rows ordered newest createTime
        // first. memoID is not read, so the returned memos carry no row id, and delete and update
        // find rows by date and time instead.
        ArrayList<KMemo> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("Kmemo", new String[]{"time", "status", "date", "tipMusicPath", "cont", "memoTitle", "createTime"},
                "date=?", new String[]{date},
                null, null, "createTime DESC");
        while (cursor.moveToNext()) {
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String date1 = cursor.getString(cursor.getColumnIndex("date"));
            String cont = cursor.getString(cursor.getColumnIndex("cont"));
            String tipMusicPath = cursor.getString(cursor.getColumnIndex("tipMusicPath"));
            String memoTitle = cursor.getString(cursor.getColumnIndex("memoTitle"));
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
            KMemo memo = new KMemo();
            memo.setTime(time);
            memo.setDate(date1);
            memo.setCont(cont);
            memo.setTipMusicPath(tipMusicPath);
            memo.setMemoTitle(memoTitle);
            memo.setStatus(status);
            memo.setCreateTime(createTime);
            list.add(memo);
        }
        cursor.close();
        return list;
    }

    /**
     * 按日期查询月度备忘录统计
     */
    @SuppressLint("Range")
    public ArrayList<KMonthMemo> getMonthMemosByDate(String month) {
        ArrayList<KMonthMemo> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // The date column has no unique constraint, so several counter rows could share a date.
        // Callers in this class only ever use the first element.
        Cursor cursor = db.query("Kmonthmemo", new String[]{"year", "month", "day",
                        "date", "status", "total", "progress"}
                , "date=?", new String[]{month},
                null, null, null);
        while (cursor.moveToNext()) {
            int year = cursor.getInt(cursor.getColumnIndex("year"));
            int month1 = cursor.getInt(cursor.getColumnIndex("month"));
            int day = cursor.getInt(cursor.getColumnIndex("day"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            int total = cursor.getInt(cursor.getColumnIndex("total"));
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            int progress = cursor.getInt(cursor.getColumnIndex("progress"));
            KMonthMemo monthMemo = new KMonthMemo();
            monthMemo.setYear(year);
            monthMemo.setMonth(month1);
            monthMemo.setDay(day);
            monthMemo.setStatus(status);
            monthMemo.setDate(date);
            monthMemo.setTotal(total);
            monthMemo.setProgress(progress);
            list.add(monthMemo);
        }
        cursor.close();
        return list;
    }

    /**
     * 按年月查询备忘录
     */
    @SuppressLint("Range")
    public ArrayList<KMonthMemo> getMonthMemosByYearMonth(int year, int month) {
        ArrayList<KMonthMemo> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Year and month are bound as text. SQLite applies the columns' integer affinity before
        // comparing, so they match the stored integers.
        Cursor cursor = db.query("Kmonthmemo", new String[]{"year", "month", "day", "status",
                        "date", "total", "progress"}
                , "year=? and month=?", new String[]{String.valueOf(year), String.valueOf(month)},
                null, null, null);
        while (cursor.moveToNext()) {
            int year1 = cursor.getInt(cursor.getColumnIndex("year"));
            int month1 = cursor.getInt(cursor.getColumnIndex("month"));
            int day = cursor.getInt(cursor.getColumnIndex("day"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            int total = cursor.getInt(cursor.getColumnIndex("total"));
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            int progress = cursor.getInt(cursor.getColumnIndex("progress"));
            KMonthMemo monthMemo = new KMonthMemo();
            monthMemo.setYear(year1);
            monthMemo.setMonth(month1);
            monthMemo.setDay(day);
            monthMemo.setStatus(status);
            monthMemo.setDate(date);
            monthMemo.setTotal(total);
            monthMemo.setProgress(progress);
            list.add(monthMemo);
        }
        cursor.close();
        return list;
    }

    /**
     * 添加1个月度备忘录统计
     */
    public void addMonthMemo(int year, int month, int day, String date) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("year", year);
            contentValues.put("month", month);
            contentValues.put("day", day);
            contentValues.put("date", date);
            contentValues.put("total", 1);
            contentValues.put("status", 1);
            contentValues.put("progress", 0);
            contentValues.put("createTime", System.currentTimeMillis());
            db.beginTransaction();  //手动设置开始事务
            db.insert("Kmonthmemo", null, contentValues);
            db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction(); //处理完成
        }
    }


    /**
     * 初始化日期：当月及之前的日期还没有月度统计时补一条（之后的月份要解锁）
     */
    public void initDate(String date) {
        // The two sides are compared as plain strings. This follows calendar order only because
        // the current month is fixed-width yyyy-MM, so the incoming date must be zero-padded the
        // same way and be at least seven characters long, or substring throws.
        String curMonth = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        // Returns early in two cases: a date whose first seven characters sort after the current
        // yyyy-MM (a later month), or a date that already has a counter row. A past or
        // current-month date with no row falls through.
        if (date.substring(0, 7).compareTo(curMonth) > 0 || getMonthMemosByDate(date).size() > 0) {
            return;
        }
        // The date must split into exactly year, month and day. Fewer parts throw
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException. The
        // new row starts at total 0, unlike addMonthMemo's 1, because no memo has been added for
        // it.
        String[] ymd = date.split("-");
        ContentValues contentValues = new ContentValues();
        contentValues.put("year", Integer.parseInt(ymd[0]));
        contentValues.put("month", Integer.parseInt(ymd[1]));
        contentValues.put("day", Integer.parseInt(ymd[2]));
        contentValues.put("date", date);
        contentValues.put("total", 0);
        contentValues.put("status", 1);
        contentValues.put("progress", 0);
        contentValues.put("createTime", System.currentTimeMillis());
        helper.getWritableDatabase().insert("Kmonthmemo", null, contentValues);
    }

    /**
     * 添加备忘录，月度统计的total记为当天的备忘录数
     */
    public void addMemo(KMemo memo) {
        // The Kmemo insert runs outside any transaction, so the memo stays saved even if the
        // counter step that follows fails.
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("time", memo.getTime());
        contentValues.put("status", memo.getStatus());
        contentValues.put("date", memo.getDate());
        contentValues.put("cont", memo.getCont());
        contentValues.put("tipMusicPath", memo.getTipMusicPath());
        contentValues.put("memoTitle", memo.getMemoTitle());
        contentValues.put("createTime", memo.getCreateTime());
        db.insert("Kmemo", null, contentValues);
        // The lookup runs after the insert, so queryNumEntries already counts the new memo.
        // Example: with two memos stored before, total becomes 3. Recounting instead of adding one
        // sets total to the real row count.
        if (getMonthMemosByDate(memo.getDate()).size() > 0) {
            ContentValues total = new ContentValues();
            total.put("total", DatabaseUtils.queryNumEntries(db, "Kmemo", "date=?", new String[]{memo.getDate()}));
            db.update("Kmonthmemo", total, "date=?", new String[]{memo.getDate()});
        } else {
            // No counter row exists yet, so addMonthMemo creates one with total 1 in its own
            // transaction.
            String[] ymd = memo.getDate().split("-");
            addMonthMemo(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]), memo.getDate());
        }
    }


    /**
     * 删除备忘录
     */
    public void delete(KMemo memo) {
        // The Kmemo delete and the counter change commit together or not at all.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();  //手动设置开始事务
        try {
            // Matches on date and time only, so every memo sharing both values is removed in this
            // one call.
            int result = db.delete("Kmemo", "date=? and time=?",
                    new String[]{memo.getDate(), memo.getTime()});
            // The counter is touched only when a row was deleted. Example: total 3 and progress 2
            // become 2 and 1 when the passed memo has status 1, or 2 and 2 when it has status 0.
            // The status comes from the passed object, not from the deleted row.
            if (result > 0) {
                ArrayList<KMonthMemo> monthMemos = getMonthMemosByDate(memo.getDate());
                if (monthMemos.size() > 0) {
                    ContentValues contentValues = new ContentValues();
                    // total drops by one for the memo removed, progress only when it was done.
                    contentValues.put("total", monthMemos.get(0).getTotal() - 1);
                    contentValues.put("progress", monthMemos.get(0).getProgress() - (memo.getStatus() == 1 ? 1 : 0));
                    db.update("Kmonthmemo", contentValues, "date=?",
                            new String[]{memo.getDate()});
                }
            }
            db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction(); //处理完成
        }
    }

    /**
     * 更新完成备忘录步骤状态
     */
    public void update(KMemo memo) {
        // Sets status to 1 on every memo with this date and time; this method offers no way to set
        // it back.
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", 1);
        int result = db.update("Kmemo", contentValues, "date=? and time=?",
                new String[]{memo.getDate(), memo.getTime()});
        // db.update returns the count of matched rows. If at least one memo matched, progress on
        // the first counter row rises by exactly one (e.g. 2 becomes 3). If nothing matched, the
        // counter is left unchanged.
        if (result > 0) {
            //完成一项后月度进度加1
            ArrayList<KMonthMemo> monthMemo = getMonthMemosByDate(memo.getDate());
            if (monthMemo.size() > 0) {
                ContentValues contentValues1 = new ContentValues();
                contentValues1.put("progress", monthMemo.get(0).getProgress() + 1);
                db.update("Kmonthmemo", contentValues1, "date=?",
                        new String[]{memo.getDate()});
            }
        }
    }

}
