package com.symevik.keepmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.symevik.keepmemo.base.netreq.RetrofitManagerUtil;
import com.symevik.keepmemo.bean.KNoteMemo;
import com.symevik.keepmemo.ui.activitys.MainActivity;
import com.symevik.keepmemo.ui.activitys.MinePictureAdjustmentActivity;
import com.symevik.keepmemo.ui.fragments.KNoteFragment;
import com.symevik.localres.LocalMediaPicker;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.coin.PreferenceStore;
import app.db.NoteMemoDao;
import app.event.AppLoginEvent;
import cn.bmob.v3.Bmob;
import standin.StandInServer;

/** Jobs J9-J11: the notes list, notes to and from Excel, the note editor. */
@RunWith(RobolectricTestRunner.class)
public class NoteJobsTest {
    private Context context;
    private NoteMemoDao dao;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        dao = new NoteMemoDao(context);
        shadowOf((Application) context).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Bmob.initialize(context, ""); // as SplashActivity does once the consent is given
        StandInServer.start(0);
        RetrofitManagerUtil.INSTANCE.setBaseUrl("http://127.0.0.1:" + StandInServer.port() + "/");
    }

    private void note(String title, String time, long createTime, int contType, String contPics) {
        KNoteMemo memo = new KNoteMemo();
        memo.setMemoTitle(title);
        memo.setCont("内容" + title);
        memo.setTime(time);
        memo.setDate(time.substring(0, 10));
        memo.setCreateTime(createTime);
        memo.setContType(contType);
        memo.setContPics(contPics);
        memo.setContColor("");
        memo.setPasters("");
        memo.setPasterThemeUrl("");
        memo.setPasterContUrl("");
        dao.addNoteMemo(memo);
    }

    private static List<String> titles(List<KNoteMemo> memos) {
        List<String> titles = new ArrayList<>();
        for (KNoteMemo memo : memos) titles.add(memo.getMemoTitle());
        return titles;
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inChild = find(f.getChildFragmentManager(), type);
            if (inChild != null) return inChild;
        }
        return null;
    }

    /** Waits for work on other threads (compression, the stand-in server) that answers on the main thread. */
    private static void waitFor(int rounds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void confirmLatestDialog(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.dialog_common_title)).getText().toString());
        dialog.findViewById(R.id.dialog_common_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** MainActivity with its memo tab on the notes page. */
    private KNoteFragment notesPage(MainActivity main) {
        ShadowLooper.idleMainLooper();
        TabLayout tabs = main.findViewById(R.id.memo_tab_layout);
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        KNoteFragment page = find(main.getSupportFragmentManager(), KNoteFragment.class);
        assertNotNull("the notes page is shown", page);
        return page;
    }

    private static <T extends View> T layout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    private static RecyclerView list(KNoteFragment page) {
        return layout((RecyclerView) page.requireView().findViewById(R.id.note_list));
    }

    private <T extends Activity> T start(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        started.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
    }

    private static void answer(Activity activity, Uri uri) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void notesAreListedFromTheDatabaseAndDeletedOnlyAfterConfirm() {
        note("甲", "2024-05-01 10:00", 1000L, 0, "");
        note("乙", "2024-05-02 11:00", 2000L, 0, "");
        MainActivity main = start(MainActivity.class);
        RecyclerView list = list(notesPage(main));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("乙", ((TextView) list.getChildAt(0).findViewById(R.id.item_note_title)).getText().toString());

        list.getChildAt(0).findViewById(R.id.note_funs_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_cancel).performClick();
        assertEquals(2, dao.getAllNoteMemos().size());

        list.getChildAt(0).findViewById(R.id.note_funs_delete).performClick();
        confirmLatestDialog("删除内容");
        assertEquals(List.of("甲"), titles(dao.getAllNoteMemos()));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void notesExportedToTheChosenXlsxComeBackOnImport() throws Exception {
        String pics = "[{\"localUrl\":\"/sdcard/a.png\",\"notePicType\":1,\"notePicUrl\":\"\"}]";
        note("游记一", "2024-05-01 10:00", 1000L, 1, pics);
        note("游记二", "2024-05-02 11:00", 2000L, 0, "");
        MainActivity main = start(MainActivity.class);
        KNoteFragment page = notesPage(main);
        File xlsx = new File(context.getCacheDir(), "notes.xlsx");

        page.requireView().findViewById(R.id.hint_text).performClick();
        confirmLatestDialog("导出游记数据");
        Intent create = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("七鱼游记.xlsx", create.getStringExtra(Intent.EXTRA_TITLE));
        answer(main, Uri.fromFile(xlsx));
        assertTrue(xlsx.length() > 0);

        for (KNoteMemo memo : dao.getAllNoteMemos()) dao.delete(memo);
        page.requireView().findViewById(R.id.action_text).performClick();
        confirmLatestDialog("游记导入");
        answer(main, Uri.fromFile(xlsx));

        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        List<KNoteMemo> back = dao.getAllNoteMemos();
        assertEquals(List.of("游记二", "游记一"), titles(back));
        assertEquals("内容游记一", back.get(1).getCont());
        assertEquals(pics, back.get(1).getContPics());
        assertEquals(1, back.get(1).getContType());
        assertEquals("2024-05-01 10:00", back.get(1).getTime());
        assertEquals(2, list(page).getAdapter().getItemCount());
    }

    @Test
    public void aSheetWithoutTheNoteColumnsIsRefused() throws Exception {
        File xlsx = new File(context.getCacheDir(), "other.xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
            book.createSheet("账").createRow(0).createCell(0).setCellValue("标题");
            book.write(out);
        }
        MainActivity main = start(MainActivity.class);
        KNoteFragment page = notesPage(main);
        page.requireView().findViewById(R.id.action_text).performClick();
        confirmLatestDialog("游记导入");
        answer(main, Uri.fromFile(xlsx));

        assertEquals("导入失败，数据内容不合规则噢~", ShadowToast.getTextOfLatestToast());
        assertTrue(dao.getAllNoteMemos().isEmpty());
    }

    @Test
    public void aNoteWithAPictureSavedInTheEditorShowsInTheList() throws Exception {
        MainActivity main = start(MainActivity.class);
        KNoteFragment page = notesPage(main);
        Activity editor = start(MinePictureAdjustmentActivity.class);
        ShadowLooper.idleMainLooper();
        layout(editor.getWindow().getDecorView());
        ((EditText) editor.findViewById(R.id.note_title_input)).setText("海边");
        ((EditText) editor.findViewById(R.id.note_cont_input)).setText("看日出");

        // The add tile of the picture row opens the picker; the picked photo is checked by the stand-in server.
        RecyclerView pictures = editor.findViewById(R.id.recyclerView);
        pictures.getChildAt(0).findViewById(R.id.add_paster_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        File photo = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>(List.of(photo.getPath()));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(LocalMediaPicker.EXTRA_RESULT_SELECTION_PATH, paths));
        waitFor(100, () -> pictures.getAdapter().getItemCount() == 2);
        layout(editor.getWindow().getDecorView());
        assertEquals("the photo goes before the add tile", 2, pictures.getAdapter().getItemCount());

        editor.findViewById(R.id.note_memo_remote_backup).performClick(); // no backup: kept on the device
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.note_pic_finish).performClick();
        ShadowLooper.idleMainLooper();

        List<KNoteMemo> notes = dao.getAllNoteMemos();
        assertEquals(List.of("海边"), titles(notes));
        assertEquals(1, notes.get(0).getContType());
        assertTrue(notes.get(0).getContPics().contains("Paster"));
        assertTrue(editor.isFinishing());
        assertEquals(1, list(page).getAdapter().getItemCount());
    }

    @Test
    public void cloudBackupIsRefusedWithoutCoinsAndWeChatPayStaysUnpaid() throws Exception {
        Activity editor = start(MinePictureAdjustmentActivity.class);
        editor.findViewById(R.id.adjustmentImageView).performClick();
        confirmLatestDialog("备忘图片数据云备份");
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_items);
        items.getChildAt(0).performClick();

        assertEquals("您当前鱼贝不足噢，请在任务获取~", ShadowToast.getTextOfLatestToast());
        assertEquals(50, PreferenceStore.INSTANCE.getVideoCoinNum());
        assertEquals(0L, PreferenceStore.INSTANCE.getNoteRemoteBackup());

        EventBus.getDefault().post(new AppLoginEvent(0)); // a WeChat login leads to the WeChat order
        waitFor(20, () -> false);
        assertEquals(0L, PreferenceStore.INSTANCE.getNoteRemoteBackup());
    }
}
