/*
 * Stores and reads notes in the NoteMemo table of its own database file, nrecord.db. That file
 * gets the full helper schema, but only NoteMemo is used here. Notes are read either all at once
 * or ten at a time from a row offset, both newest createTime first, and each row is mapped field
 * by field into a KNoteMemo. Writes insert a note with status 0, delete by date, time and
 * createTime, or set status 1 by date and time.
 */
package app.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symevik.keepmemo.bean.KNoteMemo;

import java.util.ArrayList;

//数据库操作控制操作类
public class NoteMemoDao {

    /**
     * Built per instance on nrecord.db, so notes never share a file with the memo and account
     * tables in qfish.db.
     */
    private DatabaseHelper helper = null;

    public NoteMemoDao(Context context) {
        helper = new DatabaseHelper(context, "nrecord.db");
    }


    @SuppressLint("Range")
    public ArrayList<KNoteMemo> getAllNoteMemos() {
        // Loads the whole table with no filter or limit, so the list grows with the number of
        // notes. noteID is not read.
        ArrayList<KNoteMemo> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("NoteMemo", new String[]{"time", "status", "date",
                        "contType", "noteVideoWidth", "noteVideoHeight", "contPics",
                        "pasters", "pasterThemeUrl", "pasterContUrl",
                        "cont", "contColor",
                        "memoTitle", "createTime"},
                null, null,
                null, null, "createTime DESC");
        // An empty table yields an empty list, and the cursor is still closed before returning.
        while (cursor.moveToNext()) {
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String date1 = cursor.getString(cursor.getColumnIndex("date"));
            String cont = cursor.getString(cursor.getColumnIndex("cont"));
            String pasters = cursor.getString(cursor.getColumnIndex("pasters"));
            String memoTitle = cursor.getString(cursor.getColumnIndex("memoTitle"));
            String contColor = cursor.getString(cursor.getColumnIndex("contColor"));
            int contType = cursor.getInt(cursor.getColumnIndex("contType"));
            String contPics = cursor.getString(cursor.getColumnIndex("contPics"));
            int noteVideoWidth = cursor.getInt(cursor.getColumnIndex("noteVideoWidth"));
            int noteVideoHeight = cursor.getInt(cursor.getColumnIndex("noteVideoHeight"));
            String pasterThemeUrl = cursor.getString(cursor.getColumnIndex("pasterThemeUrl"));
            String pasterContUrl = cursor.getString(cursor.getColumnIndex("pasterContUrl"));
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
            KNoteMemo memo = new KNoteMemo();
            memo.setTime(time);
            memo.setDate(date1);
            memo.setCont(cont);
            memo.setContColor(contColor);
            memo.setNoteVideoHeight(noteVideoHeight);
            memo.setNoteVideoWidth(noteVideoWidth);
            memo.setContType(contType);
            memo.setContPics(contPics);
            memo.setPasterThemeUrl(pasterThemeUrl);
            memo.setPasterContUrl(pasterContUrl);
            memo.setPasters(pasters);
            memo.setMemoTitle(memoTitle);
            memo.setStatus(status);
            memo.setCreateTime(createTime);
            list.add(memo);
        }
        cursor.close();
        return list;
    }

    /**
     * 从指定偏移量起查询10条
     */
    @SuppressLint("Range")
    public ArrayList<KNoteMemo> getNoteMemosPage(int page) {
        ArrayList<KNoteMemo> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // The limit text "page,10" is SQLite's offset,count form, so page is a row offset, not a
        // page number. 0 gives the ten newest notes and 10 the next ten, while 1 would overlap the
        // first batch by nine rows. Past the end the list is empty.
        Cursor cursor = db.query("NoteMemo", new String[]{"time", "status", "date",
                        "contType", "contPics", "noteVideoWidth", "noteVideoHeight",
                        "pasters", "pasterThemeUrl", "pasterContUrl",
                        "cont", "contColor",
                        "memoTitle", "createTime"},
                null, null,
                null, null, "createTime DESC", String.valueOf(page) + ",10");
        // Columns are read by name, so the order of the projection above does not affect the
        // mapping.
        while (cursor.moveToNext()) {
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String date1 = cursor.getString(cursor.getColumnIndex("date"));
            String cont = cursor.getString(cursor.getColumnIndex("cont"));
            String pasters = cursor.getString(cursor.getColumnIndex("pasters"));
            String memoTitle = cursor.getString(cursor.getColumnIndex("memoTitle"));
            String contColor = cursor.getString(cursor.getColumnIndex("contColor"));
            int contType = cursor.getInt(cursor.getColumnIndex("contType"));
            String contPics = cursor.getString(cursor.getColumnIndex("contPics"));
            int noteVideoWidth = cursor.getInt(cursor.getColumnIndex("noteVideoWidth"));
            int noteVideoHeight = cursor.getInt(cursor.getColumnIndex("noteVideoHeight"));
            String pasterThemeUrl = cursor.getString(cursor.getColumnIndex("pasterThemeUrl"));
            String pasterContUrl = cursor.getString(cursor.getColumnIndex("pasterContUrl"));

            int status = cursor.getInt(cursor.getColumnIndex("status"));
            long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
            KNoteMemo memo = new KNoteMemo();
            memo.setTime(time);
            memo.setDate(date1);
            memo.setCont(cont);
            memo.setContColor(contColor);
            memo.setContType(contType);
            memo.setContPics(contPics);
            memo.setNoteVideoHeight(noteVideoHeight);
            memo.setNoteVideoWidth(noteVideoWidth);
            memo.setPasterThemeUrl(pasterThemeUrl);
            memo.setPasterContUrl(pasterContUrl);
            memo.setPasters(pasters);
            memo.setMemoTitle(memoTitle);
            memo.setStatus(status);
            memo.setCreateTime(createTime);
            list.add(memo);
        }
        cursor.close();
        return list;
    }

    /**
     * 添加备忘录
     */
    public int addNoteMemo(KNoteMemo memo) {
        // status is written as 0 whatever the passed note holds. createTime is copied as given,
        // and delete later needs that exact value to find the row.
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("time", memo.getTime());
        contentValues.put("date", memo.getDate());
        contentValues.put("cont", memo.getCont());
        contentValues.put("contType", memo.getContType());
        contentValues.put("contPics", memo.getContPics());
        contentValues.put("noteVideoWidth", memo.getNoteVideoWidth());
        contentValues.put("noteVideoHeight", memo.getNoteVideoHeight());
        contentValues.put("contColor", memo.getContColor());
        contentValues.put("pasters", memo.getPasters());
        contentValues.put("pasterThemeUrl", memo.getPasterThemeUrl());
        contentValues.put("pasterContUrl", memo.getPasterContUrl());
        contentValues.put("status", 0);
        contentValues.put("memoTitle", memo.getMemoTitle());
        contentValues.put("createTime", memo.getCreateTime());
        db.beginTransaction();  //手动设置开始事务
        try {
            db.insert("NoteMemo", null, contentValues);
            db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction(); //处理完成
        }
        return -1;
    }

    /**
     * 删除一条记录
     */
    public void delete(KNoteMemo memo) {
        // createTime is bound as decimal text. The passed note must still carry the createTime it
        // was saved with, or nothing is removed.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();  //手动设置开始事务
        try {
            // Matches on date, time and createTime, so only this note is removed.
            db.delete("NoteMemo", "date=? and time=? and createTime=?",
                    new String[]{memo.getDate(), memo.getTime(), String.valueOf(memo.getCreateTime())});
            db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction(); //处理完成
        }
    }

    /**
     * 更新完成备忘录步骤状态
     */
    public void update(KNoteMemo memo) {
        // Sets status 1 on every note matching date and time. Unlike delete, it does not check
        // createTime, so notes saved with the same date and time are all marked. No transaction is
        // used.
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", 1);
        db.update("NoteMemo", contentValues, "date=? and time=?",
                new String[]{memo.getDate(), memo.getTime()});
    }


}
