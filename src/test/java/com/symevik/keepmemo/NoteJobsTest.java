/*
 * Exercises the notes page of MainActivity, export and import of notes as xlsx files, and the
 * picture note editor with its effects, all against a real NoteMemoDao. setUp grants storage
 * permissions, initialises Bmob, starts the local server from StandInServer and points
 * RetrofitManagerUtil at it, so the editor's network calls reach that server. Activities built
 * through start or opened are kept in started so tearDown can end their lifecycle. Tests seed rows
 * with note, switch the memo tabs via notesPage, lay out lists so rows exist, and answer pending
 * result requests. Work done on other threads is awaited with waitFor, which polls while draining
 * the main looper.
 */
package com.symevik.keepmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.symevik.keepmemo.base.netreq.RetrofitManagerUtil;
import com.symevik.keepmemo.bean.KNoteMemo;
import com.symevik.keepmemo.ui.activitys.MainActivity;
import com.symevik.keepmemo.ui.activitys.MinePictureAdjustmentActivity;
import com.symevik.keepmemo.ui.fragments.KMinePictureFragment;
import com.symevik.keepmemo.ui.fragments.KNoteFragment;
import com.symevik.keepmemo.ui.fragments.KeepToolsFragment;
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
import org.robolectric.annotation.GraphicsMode;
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

/** The notes list, notes to and from Excel, the note editor. */
@RunWith(RobolectricTestRunner.class)
public class NoteJobsTest {
    private Context context;
    private NoteMemoDao dao;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        dao = new NoteMemoDao(context);
        // Granted up front so the app's storage permission checks pass without a request dialog
        // during export, import and picking.
        shadowOf((Application) context).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Bmob.initialize(context, ""); // as SplashActivity does once the consent is given
        // The server is started first and its port read back after, so the base URL always names
        // the port actually in use.
        StandInServer.start(0);
        // The trailing slash lets relative request paths append to the base URL.
        RetrofitManagerUtil.INSTANCE.setBaseUrl("http://127.0.0.1:" + StandInServer.port() + "/");
    }

    /**
     * Stores one note with every string field set, using empty strings where a field is unused.
     * The date is the first ten characters of time, so "2024-05-01 10:00" gives "2024-05-01"; a
     * time shorter than ten characters would make substring throw.
     */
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

    /**
     * Depth-first search through each fragment and its child fragments. It returns the first
     * instance of type, or null when none is attached.
     */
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
        // Stops as soon as done holds, or else after rounds polls of 50 ms each, so 100 rounds
        // wait at most about 5 s. The final drain runs anything that arrived during the last
        // sleep. It never fails by itself on timeout, so callers assert afterwards.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The title is checked before clicking OK, so confirming the wrong dialog fails loudly instead
     * of acting.
     */
    private static void confirmLatestDialog(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.dialog_common_title)).getText().toString());
        dialog.findViewById(R.id.dialog_common_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** MainActivity with its memo tab on the notes page. */
    private KNoteFragment notesPage(MainActivity main) {
        // Drains transactions left from setup before selecting tab 1, then drains again so the
        // selection's fragment change has committed before the search.
        ShadowLooper.idleMainLooper();
        TabLayout tabs = main.findViewById(R.id.memo_tab_layout);
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        KNoteFragment page = find(main.getSupportFragmentManager(), KNoteFragment.class);
        assertNotNull("the notes page is shown", page);
        return page;
    }

    /**
     * Exact 1080 by 4000 specs give the view a fixed size, so a RecyclerView lays out and creates
     * rows for the few items these tests use.
     */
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
        // Kept in started so tearDown ends this activity too.
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        started.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
    }

    private static void answer(Activity activity, Uri uri) {
        // Takes the oldest pending startActivityForResult request and answers it with RESULT_OK
        // and the uri as data. It then advances the looper by 100 ms so delayed handling runs.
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
        // The later note is listed first.
        assertEquals("乙", ((TextView) list.getChildAt(0).findViewById(R.id.item_note_title)).getText().toString());

        list.getChildAt(0).findViewById(R.id.note_funs_delete).performClick();
        // Cancelling the delete dialog must leave both rows in the database.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_cancel).performClick();
        assertEquals(2, dao.getAllNoteMemos().size());

        list.getChildAt(0).findViewById(R.id.note_funs_delete).performClick();
        // Confirming removes the top note from both the database and the adapter.
        confirmLatestDialog("删除内容");
        assertEquals(List.of("甲"), titles(dao.getAllNoteMemos()));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void deletingANoteKeepsAnotherNoteOfTheSameMinute() {
        note("甲", "2024-05-01 10:00", 1000L, 0, "");
        note("乙", "2024-05-01 10:00", 2000L, 0, "");
        RecyclerView list = list(notesPage(start(MainActivity.class)));
        list.getChildAt(0).findViewById(R.id.note_funs_delete).performClick();
        confirmLatestDialog("删除内容");
        assertEquals(List.of("甲"), titles(dao.getAllNoteMemos()));
    }

    @Test
    public void notesExportedToTheChosenXlsxComeBackOnImport() throws Exception {
        // Pictures are stored as a JSON string. Import must return this exact string.
        String pics = "[{\"localUrl\":\"/sdcard/a.png\",\"notePicType\":1,\"notePicUrl\":\"\"}]";
        note("游记一", "2024-05-01 10:00", 1000L, 1, pics);
        note("游记二", "2024-05-02 11:00", 2000L, 0, "");
        MainActivity main = start(MainActivity.class);
        KNoteFragment page = notesPage(main);
        File xlsx = new File(context.getCacheDir(), "notes.xlsx");

        // The hint text starts the export. Its confirm dialog leads to a create-document request.
        page.requireView().findViewById(R.id.hint_text).performClick();
        confirmLatestDialog("导出游记数据");
        // peek leaves the request pending so answer() can consume it.
        Intent create = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("七鱼游记.xlsx", create.getStringExtra(Intent.EXTRA_TITLE));
        // Answering with a file uri makes the export write into xlsx. Its length shows something
        // was written.
        answer(main, Uri.fromFile(xlsx));
        assertTrue(xlsx.length() > 0);

        // The database is emptied so the list after import comes only from the file.
        for (KNoteMemo memo : dao.getAllNoteMemos()) dao.delete(memo);
        page.requireView().findViewById(R.id.action_text).performClick();
        confirmLatestDialog("游记导入");
        answer(main, Uri.fromFile(xlsx));

        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        List<KNoteMemo> back = dao.getAllNoteMemos();
        // After import the notes list in the same order as before, and the older note keeps its
        // content, picture JSON, type and time.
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
            // The only header cell does not match the note columns, so import must be refused and
            // add no rows.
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

    /** The editor that the app has just started from main. */
    private Activity opened(MainActivity main) {
        // Asserts the started intent targets the editor, then builds the editor from it so its
        // extras arrive. The decor view is laid out so list children exist.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MinePictureAdjustmentActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(MinePictureAdjustmentActivity.class, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        layout(controller.get().getWindow().getDecorView());
        return controller.get();
    }

    /** The add tile of the picture row opens the picker; the picked photo is checked by the stand-in server. */
    private void addPicture(Activity editor, File photo) throws InterruptedException {
        RecyclerView pictures = editor.findViewById(R.id.recyclerView);
        // The count includes the add tile, which is the last item. Clicking that tile opens the
        // picker request answered below.
        int count = pictures.getAdapter().getItemCount();
        pictures.getChildAt(count - 1).findViewById(R.id.add_paster_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>(List.of(photo.getPath()));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(LocalMediaPicker.EXTRA_RESULT_SELECTION_PATH, paths));
        // Waits up to 100 rounds for one more item, because handling the photo involves work off
        // the main thread and the local server.
        waitFor(100, () -> pictures.getAdapter().getItemCount() == count + 1);
        layout(editor.getWindow().getDecorView());
        assertEquals("the photo goes before the add tile", count + 1, pictures.getAdapter().getItemCount());
    }

    /** Title and text, no cloud backup (kept on the device), then the editor's finish. */
    private static void save(Activity editor, String title) {
        ((EditText) editor.findViewById(R.id.note_title_input)).setText(title);
        ((EditText) editor.findViewById(R.id.note_cont_input)).setText("看日出");
        // Per the note above, this click leaves the note on the device without cloud backup.
        editor.findViewById(R.id.note_memo_remote_backup).performClick();
        ShadowLooper.idleMainLooper();
        // The finish button saves the note and must finish the editor.
        editor.findViewById(R.id.note_pic_finish).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(editor.isFinishing());
    }

    private File photo(String name, int color) throws Exception {
        // A 40 by 30 bitmap of one colour, written as PNG or JPEG by the name's extension at
        // quality 100.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File photo = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return photo;
    }

    @Test
    public void theNotesPageOpensTheEditorAndItsSavedNoteShowsInTheList() throws Exception {
        MainActivity main = start(MainActivity.class);
        KNoteFragment page = notesPage(main);
        // The title text opens the editor, and the saved note then appears in both the database
        // and the list.
        page.requireView().findViewById(R.id.title_text).performClick();
        Activity editor = opened(main);
        addPicture(editor, photo("photo.png", Color.BLACK));
        save(editor, "海边");

        List<KNoteMemo> notes = dao.getAllNoteMemos();
        assertEquals(List.of("海边"), titles(notes));
        assertEquals(1, notes.get(0).getContType());
        // The stored picture JSON is only checked for the substring Paster.
        assertTrue(notes.get(0).getContPics().contains("Paster"));
        assertEquals(1, list(page).getAdapter().getItemCount());
    }

    @Test
    public void deletingTheChosenPictureKeepsTheOthers() throws Exception {
        MainActivity main = start(MainActivity.class);
        notesPage(main).requireView().findViewById(R.id.title_text).performClick();
        Activity editor = opened(main);
        addPicture(editor, photo("black.png", Color.BLACK));
        addPicture(editor, photo("white.png", Color.WHITE));
        KMinePictureFragment fragment = find(((FragmentActivity) editor).getSupportFragmentManager(), KMinePictureFragment.class);
        // Index 0 holds the white photo, the one added last.
        String white = fragment.getNotePicBeans().get(0).getNotePicUrl();

        RecyclerView pictures = editor.findViewById(R.id.recyclerView);
        // Selects the black photo as the current one, so the delete acts on it.
        pictures.getChildAt(1).findViewById(R.id.add_paster_layout).performClick(); // the black one
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.del_note_pic_cont_close).performClick();
        confirmLatestDialog("删除图片");
        assertEquals(2, fragment.getNotePicBeans().size());
        // After confirming, the white photo's URL is still at index 0.
        assertEquals(white, fragment.getNotePicBeans().get(0).getNotePicUrl());
    }

    /** 修图 on the editor's current effect: the centre of the picture that the server sent back. */
    private static int effect(Activity editor) throws InterruptedException {
        // The effect counts as applied once the preview's drawable object is replaced.
        ImageView preview = editor.findViewById(R.id.note_pic_cont);
        Drawable before = preview.getDrawable();
        editor.findViewById(R.id.note_pic_result).performClick();
        // Up to 200 rounds, about 10 s, because the picture comes back from the server.
        waitFor(200, () -> preview.getDrawable() != before);
        assertNotSame("no picture came back: " + ShadowToast.getTextOfLatestToast(), before, preview.getDrawable());
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // Samples the centre pixel. The photo is one solid colour, so any point shows the effect's
        // colour.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    private static void assertSameColour(String what, int expected, int actual) {
        // Sums the absolute channel differences and requires less than 12. For example,
        // (60,120,200) against (64,118,205) gives 4+2+5 = 11 and passes.
        assertTrue(what + ": " + Integer.toHexString(expected) + " became " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                        + Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    private static void chooseFilter(Activity editor, int position) {
        // The filter list is laid out first so a view holder exists at position.
        RecyclerView filters = layout((RecyclerView) editor.findViewById(R.id.note_pic_del_type_recyclerView));
        filters.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.itemContainer).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void effectsOnAPngAndAJpegAreComputedFromThePictureAndTheNoteSaves() throws Exception {
        MainActivity main = start(MainActivity.class);
        KNoteFragment page = notesPage(main);
        ((TabLayout) main.findViewById(R.id.memo_tab_layout)).getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        View tools = find(main.getSupportFragmentManager(), KeepToolsFragment.class).requireView();
        for (String name : new String[]{"photo.png", "photo.jpg"}) {
            tools.findViewById(R.id.mine_tool_pic_man).performClick();
            Activity editor = opened(main);
            // Base colour (60,120,200). Each check below compares one effect's centre pixel
            // against this colour or against earlier results.
            addPicture(editor, photo(name, Color.rgb(60, 120, 200)));

            int white = effect(editor); // 美白, the first effect
            // Whitening must lift every channel, for example red from 60 to above 90.
            assertTrue(name, Color.red(white) > 90 && Color.green(white) > 135 && Color.blue(white) > 205);
            editor.findViewById(R.id.pic_fun_lvjing).performClick();
            ShadowLooper.idleMainLooper();
            chooseFilter(editor, 0); // 黑白
            int grey = effect(editor);
            // Black and white must shrink the red-blue gap by more than 30 compared with the
            // whitened colour.
            assertTrue(name, Math.abs(Color.red(grey) - Color.blue(grey)) < Math.abs(Color.red(white) - Color.blue(white)) - 30);
            chooseFilter(editor, 1); // 暖色, again on the whitened picture
            int warm = effect(editor);
            // Warm must raise red minus blue by more than 30 over the whitened colour and differ
            // from the grey result.
            assertTrue(name, Color.red(warm) - Color.blue(warm) > Color.red(white) - Color.blue(white) + 30);
            assertTrue(name, Math.abs(Color.green(warm) - Color.green(grey)) > 5 || Math.abs(Color.red(warm) - Color.red(grey)) > 5);
            // Each effect does its own call's work only: no filter comes back with 磨皮 or 瘦脸.
            editor.findViewById(R.id.pic_fun_mopi).performClick();
            ShadowLooper.idleMainLooper();
            assertSameColour(name + " 磨皮 after 暖色", warm, effect(editor));
            editor.findViewById(R.id.pic_fun_lvjing).performClick();
            ShadowLooper.idleMainLooper();
            chooseFilter(editor, 3); // 复古
            int sepia = effect(editor);
            editor.findViewById(R.id.pic_fun_shoulian).performClick();
            ShadowLooper.idleMainLooper();
            assertSameColour(name + " 瘦脸 after 复古", sepia, effect(editor));
            save(editor, name);
        }
        // Notes are listed newest first, so the JPEG saved second comes first.
        assertEquals(List.of("photo.jpg", "photo.png"), titles(dao.getAllNoteMemos()));
        assertEquals(2, list(page).getAdapter().getItemCount());
    }

    @Test
    public void cloudBackupIsRefusedWithoutCoinsAndWeChatPayStaysUnpaid() throws Exception {
        // The editor is started directly here, without going through the notes page.
        Activity editor = start(MinePictureAdjustmentActivity.class);
        editor.findViewById(R.id.adjustmentImageView).performClick();
        confirmLatestDialog("备忘图片数据云备份");
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_items);
        // Choosing the first option is refused for lack of coins. The balance stays at 50 and the
        // backup flag at 0.
        items.getChildAt(0).performClick();

        assertEquals("您当前鱼贝不足噢，请在任务获取~", ShadowToast.getTextOfLatestToast());
        assertEquals(50, PreferenceStore.INSTANCE.getVideoCoinNum());
        assertEquals(0L, PreferenceStore.INSTANCE.getNoteRemoteBackup());

        // Posting a login event is meant to lead to a WeChat order. Twenty rounds, about 1 s, are
        // drained, and the backup must still be unpaid.
        EventBus.getDefault().post(new AppLoginEvent(0)); // a WeChat login leads to the WeChat order
        waitFor(20, () -> false);
        assertEquals(0L, PreferenceStore.INSTANCE.getNoteRemoteBackup());
    }
}
