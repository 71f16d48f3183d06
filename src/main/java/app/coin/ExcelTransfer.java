/*
 * Moves memos and one task/settings record between the app's storage and single-sheet .xlsx files
 * opened through a content Uri. exportMemos reads every memo from NoteMemoDao, encrypts the title,
 * content and picture columns with AesCipher and writes a header row plus one row per memo;
 * importMemos checks that layout, decrypts those columns and inserts each row as a memo.
 * exportTasks writes a header and one caller-supplied string, which importTasks decrypts, splits
 * into fields and writes into PreferenceStore and the type "A" task. The import methods keep the
 * open stream and workbook in fields until closeImport, so one instance should run one import at a
 * time.
 */
package app.coin;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import app.db.MonthAccountDao;
import app.db.NoteMemoDao;
import app.db.TaskDao;

import com.symevik.keepmemo.bean.KNoteMemo;
import com.symevik.keepmemo.bean.MineTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelTransfer {
    /**
     * Shared with closeImport: each import method opens these and its finally block closes and
     * clears them.
     */
    Workbook workbook;
    InputStream inputStream;
    List<Map<Integer, Object>> dataList = new ArrayList<>();

    /**
     * The header labels and column order here are what importMemos checks and reads by index, so a
     * change to one needs the same change in the other. Encryption runs before the try, so a
     * failure there, such as a null title, content or picture string, propagates to the caller
     * instead of showing the failure toast.
     */
    public void exportMemos(Context context, Uri uri) throws Exception {
        List<Map<Integer, Object>> list = new ArrayList<>();
        Map<Integer, Object> row;
        row = new HashMap<>();
        row.put(0, "标题");
        row.put(1, "内容");
        row.put(2, "主题");
        row.put(3, "背景");
        row.put(4, "手帐内容颜色");
        row.put(5, "贴纸");
        row.put(6, "类型");
        row.put(7, "图片内容");
        row.put(8, "时间");
        row.put(9, "日期");
        row.put(10, "时间戳");
        list.add(row);
        NoteMemoDao noteMemoDao = new NoteMemoDao(context);
        ArrayList<KNoteMemo> noteMemos = noteMemoDao.getAllNoteMemos();
        for (int i = 0; i < noteMemos.size(); i++) {
            KNoteMemo memo = noteMemos.get(i);
            row = new HashMap<>();
            AesCipher aesCipher = new AesCipher();
            // importMemos decrypts with this same key string, so the two must match.
            String memoTitle = aesCipher.encrypt(memo.getMemoTitle(), "YOUR_AES_KEY_16B");
            String cont = aesCipher.encrypt(memo.getCont(), "YOUR_AES_KEY_16B");
            String contPics = aesCipher.encrypt(memo.getContPics(), "YOUR_AES_KEY_16B");
            row.put(0, memoTitle);
            row.put(1, cont);
            row.put(2, memo.getPasterThemeUrl());
            row.put(3, memo.getPasterContUrl());
            row.put(4, memo.getContColor());
            row.put(5, memo.getPasters());
            row.put(6, memo.getContType());
            row.put(7, contPics);
            row.put(8, memo.getTime());
            row.put(9, memo.getDate());
            row.put(10, memo.getCreateTime());
            list.add(row);
        }
        try {
            XSSFWorkbook xw = new XSSFWorkbook();
            // 创建excel工作簿
            Sheet sheet = xw.createSheet(WorkbookUtil.createSafeSheetName("友贝贝手账"));
            Row r;
            Cell c;//单元格(第几列)
            Map<Integer, Object> one;
            int rowsize = list.size();
            // The column count comes from the header row, so every row writes cells 0 to 10;
            // values are written as text via "" + value, so a null field is stored as the text
            // "null".
            int colsize = list.get(0).size();
            for (int i = 0; i < rowsize; i++) {
                r = sheet.createRow(i);
                one = list.get(i);
                for (int j = 0; j < colsize; j++) {
                    c = r.createCell(j);
                    c.setCellValue("" + one.get(j));
                }
            }
            // Closed in finally whether or not writing succeeds; a write failure is rethrown to
            // the outer catch, which shows the failure toast instead of the success one.
            OutputStream os = null;
            try {
                os = context.getContentResolver().openOutputStream(uri);
                xw.write(os);
                os.flush();
                Toast.makeText(context, "另存成功", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                if (os != null) {
                    os.close();
                }
                xw.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "另存失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes a two-row sheet: a header cell that importTasks looks for and, below it,
     * totalCountDownStr unchanged. For importTasks to read it back, the string must already be
     * encrypted with the same key and hold the "|"-separated fields it parses. Failures are only
     * logged; no failure toast is shown.
     */
    public void exportTasks(Context context, Uri uri, String totalCountDownStr) {
        List<Map<Integer, Object>> list = new ArrayList<>();
        Map<Integer, Object> row;
        row = new HashMap<>();
        row.put(0, "任务");
        list.add(row);
        row = new HashMap<>();
        row.put(0, totalCountDownStr);
        list.add(row);
        try {
            XSSFWorkbook xw = new XSSFWorkbook();
            // 创建excel工作簿
            Sheet sheet = xw.createSheet(WorkbookUtil.createSafeSheetName("七鱼备忘任务"));
            Row r;
            Cell c;//单元格(第几列)
            Map<Integer, Object> one;
            int rowsize = list.size();
            int colsize = list.get(0).size();
            for (int i = 0; i < rowsize; i++) {
                r = sheet.createRow(i);
                one = list.get(i);
                for (int j = 0; j < colsize; j++) {
                    c = r.createCell(j);
                    c.setCellValue("" + one.get(j));
                }
            }
            try {
                OutputStream os = context.getContentResolver().openOutputStream(uri);
                xw.write(os);
                os.flush();
                os.close();
                Toast.makeText(context, "另存成功", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the header row does not have exactly 11 cells or on any exception outside
     * cell reading (including parse or decrypt failures), 1 when the first two header cells lack
     * the labels written by exportMemos, -1 when a cell cannot be read, and 2 after all rows are
     * added. Memos inserted before a failure stay stored.
     */
    public int importMemos(Context context, Uri uri) {
        MonthAccountDao monthAccountDao = new MonthAccountDao(context);
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            workbook = new XSSFWorkbook(inputStream);
            // 得到第1个sheet
            Sheet sheet = workbook.getSheetAt(0);
            // 得到Excel工作表的行
            Row row1 = sheet.getRow(0);
            // 得到第一行列个数
            int cellcount = row1.getPhysicalNumberOfCells();
            if (cellcount != 11) {
                return 0;
            }
            String col1 = (String) readCellValue(row1.getCell(0));
            String col2 = (String) readCellValue(row1.getCell(1));
            boolean hasTitle = col1.contains("标题");
            boolean hasCont = col2.contains("内容");
            if (!hasTitle || !hasCont) return 1;
            AesCipher aesCipher = new AesCipher();
            // 总行数
            int rowNum = sheet.getPhysicalNumberOfRows();
            // 从第2行开始循环读取
            for (int i = 1; i <= rowNum - 1; i++) {
                // getPhysicalNumberOfRows counts existing rows, header included, so a header plus
                // three memos gives 4 and rows 1 to 3 are read; the loop stops at the first
                // missing row.
                Map<Integer, Object> hashMap = new HashMap<>();
                Row row = sheet.getRow(i);
                // 如果excel中的某一行为空时跳出循环
                if (row == null) {
                    break;
                }
                for (int j = 0; j < cellcount; j++) {
                    try {
                        Cell cell = row.getCell(j);
                        Object obj = readCellValue(cell);
                        hashMap.put(j, obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return -1;
                    }
                }
                // Exported cells are text, so readCellValue returns Strings for them; the type and
                // timestamp columns are parsed back to int and long, and a non-numeric value
                // throws into the outer catch, returning 0.
                String encTitle = (String) hashMap.get(0);
                String encCont = (String) hashMap.get(1);
                String themeUrl = (String) hashMap.get(2);
                String contUrl = (String) hashMap.get(3);
                String contColor = (String) hashMap.get(4);
                String pasters = (String) hashMap.get(5);
                int contType = Integer.parseInt((String) hashMap.get(6));
                String encPics = (String) hashMap.get(7);
                String time = (String) hashMap.get(8);
                String date = (String) hashMap.get(9);
                long createTime = Long.parseLong((String) hashMap.get(10));
                // Each row is added as a new memo with status 0; this method does no duplicate
                // check, so importing the same file twice passes each memo to addNoteMemo twice.
                NoteMemoDao noteMemoDao = new NoteMemoDao(context);
                KNoteMemo memo = new KNoteMemo();
                String memoTitle = aesCipher.decrypt(encTitle, "YOUR_AES_KEY_16B");
                String cont = aesCipher.decrypt(encCont, "YOUR_AES_KEY_16B");
                String contPics = aesCipher.decrypt(encPics, "YOUR_AES_KEY_16B");
                memo.setMemoTitle(memoTitle);
                memo.setCont(cont);
                memo.setContType(contType);
                memo.setContPics(contPics);
                memo.setPasterThemeUrl(themeUrl);
                memo.setPasterContUrl(contUrl);
                memo.setContColor(contColor);
                memo.setPasters(pasters);
                memo.setTime(time);
                memo.setDate(date);
                memo.setStatus(0);
                memo.setCreateTime(createTime);
                noteMemoDao.addNoteMemo(memo);
            }

            return 2;

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            closeImport();
        }
    }

    /**
     * Returns 0 when the header row does not have exactly one cell or the file cannot be opened or
     * parsed, 1 when the header lacks the label written by exportTasks, -1 when the data cell
     * cannot be decrypted, fails the check word or any later step throws, and 2 once preferences
     * and the task are updated. Preferences written before a later failure keep their new values.
     */
    public int importTasks(Context context, Uri uri, String totalCountDownStr) {
        TaskDao taskDao = new TaskDao(context);
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            workbook = new XSSFWorkbook(inputStream);
            // 得到第1个sheet
            Sheet sheet = workbook.getSheetAt(0);
            // 得到Excel工作表的行
            Row row1 = sheet.getRow(0);
            // 得到第一行列个数
            int cellcount = row1.getPhysicalNumberOfCells();
            if (cellcount != 1) {
                return 0;
            }
            String col1 = (String) readCellValue(row1.getCell(0));
            boolean hasTask = col1.contains("任务");
            if (!hasTask) return 1;
            // 总行数
            int rowNum = sheet.getPhysicalNumberOfRows();
            AesCipher aesCipher = new AesCipher();

            Map<Integer, Object> hashMap = new HashMap<>();
            Row row = sheet.getRow(1);
            int j = 0;
            try {
                Object obj = readCellValue(row.getCell(j));
                hashMap.put(j, obj);
                String adPara = aesCipher.decrypt((String) hashMap.get(0), "YOUR_AES_KEY_16B");
                // The limit of 20 keeps at most 20 fields, the last taking any further "|"; fields
                // up to index 19 are read below, so a string with fewer fields throws and returns
                // -1.
                String[] parts = adPara.split("\\|", 20);
                // characters taken from the first five fields must spell the check word
                String userKey = parts[0].substring(3, 4) + parts[1].substring(3, 4) + parts[2].substring(5, parts[2].length()) + parts[3].substring(0, 1) + parts[4].substring(4, 5);
                // substring throws when one of the first five fields is too short, which also ends
                // in -1 through the inner catch.
                if (!userKey.equals("tjjnr")) {
                    return -1;
                }
                List<String> adKeyList = new ArrayList<>();
                PreferenceStore preferenceStore = PreferenceStore.INSTANCE;
                // Boolean.parseBoolean gives false for any text other than "true" in any case and
                // never throws, while the numeric parses here abort the import with -1 after
                // earlier setters have already run.
                preferenceStore.setMineVipTime(Long.parseLong(parts[5]));
                preferenceStore.setVideoCoinNum(Integer.parseInt(parts[6]));
                preferenceStore.setVideoAdNum(Integer.parseInt(parts[7]));
                preferenceStore.setNoteRemoteBackup(Long.parseLong(parts[18]));
                preferenceStore.setAppTestFlag(Boolean.parseBoolean(parts[19]));
                String adStrServer = parts[8];
                String adStrVip = parts[9];
                String adStrTimedPay = parts[10];
                String postAdKey = parts[11];
                String curAdKey = parts[12];
                String adStrInterstitial = parts[13];
                String adStrIntervalPay = parts[14];
                String[] curAdServerTemp = adStrServer.split("\\/", 4);
                String[] curAdVipTemp = adStrVip.split("\\/", 4);
                String[] curAdTimedPayTemp = adStrTimedPay.split("\\/", 4);
                String[] postAdKeyTemp = postAdKey.split("\\/", 4);
                String[] curAdKeyTemp = curAdKey.split("\\/", 4);
                String[] adStrInterstitialTemp = adStrInterstitial.split("\\/", 4);
                String[] adStrIntervalPayTemp = adStrIntervalPay.split("\\/", 4);
                try {
                    String curSpeedPayCountStr = parts[15];
                    String curSpeedPayTimeStr = parts[16];
                    int CurSpeedPayCount = Integer.parseInt(curSpeedPayCountStr);
                    // A count of 15 or more resets the count to 0 and sets the time to now plus
                    // two hours (2*60*60*1000 = 7,200,000 ms); smaller counts are copied with
                    // their stored time. A parse failure in this block is swallowed and does not
                    // change the return code.
                    if (CurSpeedPayCount >= 15) {
                        preferenceStore.setCurSpeedCount(0);
                        preferenceStore.setCurSpeedTime(System.currentTimeMillis() + 2 * 60 * 60 * 1000);
                    } else {
                        preferenceStore.setCurSpeedCount(Integer.parseInt(curSpeedPayCountStr));
                        preferenceStore.setCurSpeedTime(Integer.parseInt(curSpeedPayTimeStr));
                    }

                } catch (Exception e) {

                }
                try {
                    String signStr = parts[17];
                    // Field 17 holds five "/"-separated numbers; the last one sets both the tag
                    // and the today time, and the import flag is set only after all five parse,
                    // while any failure is swallowed.
                    String[] signArr = signStr.split("\\/", 5);
                    preferenceStore.setMineSignAdCount(Integer.parseInt(signArr[0]));
                    preferenceStore.setMineSignShareCount(Integer.parseInt(signArr[1]));
                    preferenceStore.setMineSignCreateTime(Long.parseLong(signArr[2]));
                    preferenceStore.setMineSignUpdateTime(Long.parseLong(signArr[3]));
                    preferenceStore.setMineSignTagTime(Long.parseLong(signArr[4]));
                    preferenceStore.setMineSignTodayTime(Long.parseLong(signArr[4]));
                    preferenceStore.setSignImportFlag(true);
                } catch (Exception e) {

                }
                // The first task of type "A" takes its current, total, create and update values
                // from parts 0, 1, 2 and 3 of field 12; an empty task list throws and returns -1.
                List<MineTask> adKeyTaskList = taskDao.getTasksByType("A");
                MineTask adKeyTask = adKeyTaskList.get(0);
                adKeyTask.setTotalTimes(Integer.parseInt(curAdKeyTemp[1]));
                adKeyTask.setCurrentTimes(Integer.parseInt(curAdKeyTemp[0]));
                adKeyTask.setCreateTime(Long.parseLong(curAdKeyTemp[2]));
                adKeyTask.setUpdateTime(Long.parseLong(curAdKeyTemp[3]));
                taskDao.update(adKeyTask);
                return 2;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after each return above too, so the stream and workbook are closed on every
            // path.
            closeImport();
        }
        return 0;
    }

    /**
     * Closes the workbook before its source stream, each in its own try so a failure closing one
     * still closes the other, then clears both fields for the next import.
     */
    private void closeImport() {
        try {
            if (workbook != null) {
                workbook.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        workbook = null;
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        inputStream = null;
    }

    /**
     * A missing cell gives "", a numeric cell its double as text (3 becomes "3.0"), a boolean cell
     * a Boolean, a string cell its text, and a formula cell a Date or Double; any other cell type
     * leaves "".
     */
    private static Object readCellValue(Cell cell) {
        Object obj = "";
        if (cell == null) {
            return obj;
        }
        switch (cell.getCellType()) {
            case Cell.CELL_TYPE_NUMERIC:
                obj = cell.getNumericCellValue() + "";
                break;
            case Cell.CELL_TYPE_BOOLEAN:
                obj = cell.getBooleanCellValue();
                break;
            case Cell.CELL_TYPE_STRING:
                obj = cell.getStringCellValue();
                break;
            case Cell.CELL_TYPE_FORMULA:
                //如果列单元格格式为时间日期类型
                if (DateUtil.isCellDateFormatted(cell)) {
                    obj = cell.getDateCellValue();
                } else {
                    obj = cell.getNumericCellValue();
                }
                break;
        }
        return obj;
    }
}
