/*
 * Reads and updates rows of the MineTask table in qfish.db through a DatabaseHelper created for
 * each instance. getTasksByType maps every row with a given tagV to a MineTask, and update writes
 * a task's progress columns back to all rows that share its tagV.
 */
package app.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symevik.keepmemo.bean.MineTask;

import java.util.ArrayList;

//任务表操作类
public class TaskDao {

    private DatabaseHelper helper = null;

    public TaskDao(Context context) {
        helper = new DatabaseHelper(context, "qfish.db");
    }

    /**
     * 按任务标识(tagV)查询任务
     */
    @SuppressLint("Range")
    public ArrayList<MineTask> getTasksByType(String tagV) {
        ArrayList<MineTask> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Rows come back ordered by taskId, ascending; a tagV with no rows gives an empty list.
        Cursor cursor = db.query("MineTask", null, "tagV=?", new String[]{tagV},
                null, null, "taskId");
        while (cursor.moveToNext()) {
            // Columns are looked up by name, so the table's column order doesn't matter; the
            // constructor argument order does.
            list.add(new MineTask(cursor.getInt(cursor.getColumnIndex("coin")),
                    cursor.getString(cursor.getColumnIndex("toast")),
                    cursor.getString(cursor.getColumnIndex("btn")),
                    cursor.getInt(cursor.getColumnIndex("tag")),
                    cursor.getString(cursor.getColumnIndex("tagV")),
                    cursor.getInt(cursor.getColumnIndex("totalTimes")),
                    cursor.getInt(cursor.getColumnIndex("currentTimes")),
                    cursor.getInt(cursor.getColumnIndex("type")),
                    cursor.getLong(cursor.getColumnIndex("createTime")),
                    cursor.getLong(cursor.getColumnIndex("updateTime"))));
        }
        cursor.close();
        return list;
    }

    /**
     * 更新任务进度(按tagV)
     */
    public void update(MineTask task) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("totalTimes", task.getTotalTimes());
        contentValues.put("currentTimes", task.getCurrentTimes());
        contentValues.put("btn", task.getBtn());
        contentValues.put("createTime", task.getCreateTime());
        contentValues.put("updateTime", task.getUpdateTime());
        // Only these five columns change; coin, toast, tag and type stay as stored. When no row
        // matches the tagV, nothing is written and no error is raised.
        db.update("MineTask", contentValues, "tagV=?", new String[]{task.getTagV()});
    }
}
