/*
 * Shows the memos kept by NoteMemoDao in a single-column list with pull-to-refresh and load-more
 * paging. It lets the user delete a memo, import memos from a chosen document, and export all of
 * them to a new .xlsx document through ExcelTransfer. createContentView sets things up in a fixed
 * order: it inflates the binding, then sets up the refresh control, then the adapter with its
 * first page, then the click listeners. Import and export both check the storage permission, cache
 * the answer in AppHelper, ask through RxPermissions when needed, and get the chosen URI back in
 * onActivityResult under request codes 20002 and 20001. New memos arrive as NotePicsEvent over
 * EventBus; each is saved, and the list is reset to its first page.
 */
package com.symevik.keepmemo.ui.fragments

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smart.refresh.header.MaterialHeader
import com.tbruyelle.rxpermissions2.RxPermissions
import com.symevik.keepmemo.base.base.BaseMVPFragment
import com.symevik.keepmemo.bean.KNoteMemo
import com.symevik.keepmemo.databinding.FragmentNoteBinding
import com.symevik.keepmemo.ui.activitys.MainActivity
import com.symevik.keepmemo.ui.activitys.MinePictureAdjustmentActivity
import com.symevik.keepmemo.ui.adapter.NoteRecordsAdapter
import app.db.NoteMemoDao
import app.dialog.ConfirmDialog
import app.dialog.LoginDialog
import app.dialog.MessageDialog
import app.event.NotePicsEvent
import app.event.NotePicsRemoteEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import io.reactivex.disposables.CompositeDisposable
import app.presenter.ActivityPresenter
import app.coin.AppHelper
import app.coin.ExcelTransfer
import app.util.DateUtils
import app.util.AppUtils as Utils
import app.dialog.MessageView
import java.io.File
import java.text.SimpleDateFormat

/**
 * The host activity must be a MainActivity, since media clicks and NotePicsRemoteEvent cast
 * requireActivity() to it.
 */
class KNoteFragment : BaseMVPFragment<ActivityPresenter, Any>() {

    companion object

    /**
     * Set in createContentView and read with !! everywhere, so no method that touches the views
     * may run before the view is created.
     */
    var binding: FragmentNoteBinding? = null
        private set
    /**
     * Created in initAdapter. Its item list also serves as the paging cursor, because its size is
     * passed as the offset for the next page.
     */
    var adapter: NoteRecordsAdapter? = null
        private set
    private var picsUrls: String = ""
    /**
     * Progress dialog shown while an import or export runs. Like the dialogs below, it is built on
     * first use, which needs the fragment to be attached.
     */
    private val loadingDialog: MessageView by lazy {
        MessageView(requireContext())
    }
    /**
     * Holds the storage-permission explanation shown while the system prompt is up; it is closed
     * when the answer arrives.
     */
    private val noticeDialog by lazy {
        MessageDialog(requireContext())
    }
    private val tipDialog by lazy {
        LoginDialog(requireContext())
    }
    /**
     * Bound to the host activity. Its requests answer asynchronously, and each subscription is
     * kept in disposables.
     */
    private val permissions by lazy {
        RxPermissions(requireActivity())
    }
    /**
     * One confirm dialog is reused by every flow; each setContent call replaces its texts and its
     * confirm action before showDialog.
     */
    private val confirmDialog by lazy {
        ConfirmDialog(requireContext())
    }

    // 初始化 RecyclerView 适配器
    protected fun initAdapter() {
        adapter = NoteRecordsAdapter(this)
        adapter!!.setOnContentClickListener(object:NoteRecordsAdapter.OnContentClickListener{
            override fun onContentClick(contUrl: String, type: Int, position: Int) {
                // Type -1 marks a delete request; any other type is a media item that MainActivity
                // shows from contUrl.
                if(type == -1){
                    confirmDialog.setContent(requireActivity(), "删除内容", "是否删除当前内容？", "确定") {
                            confirmDialog.dismiss()
                            val noteMemoDao = NoteMemoDao(requireContext())
                            // The row is deleted from the database first, using the item still at
                            // position, and only then removed from the adapter list, so the index
                            // is valid for both steps.
                            noteMemoDao.delete(adapter!!.items.get(position))

                            // 获取数据
                            val incomes = noteMemoDao.getAllNoteMemos()
                            // Re-reads every stored memo only to log it as JSON; the list is not
                            // rebuilt from this result.
                            val data = Utils.getGson().toJson(incomes)
                            Log.i("acorrect-accounts", "成功:data:kMemosAll:$data")

                            adapter!!.items.removeAt(position)
                            // The adapter's own list, already shortened, is handed back to
                            // replaceItems to refresh the rows.
                            adapter!!.replaceItems(adapter!!.items)

                            // Shows the empty hint once the last memo has been deleted.
                            if(adapter!!.items.size == 0){
                                binding!!.emptyText.visibility = View.VISIBLE
                            }else{
                                binding!!.emptyText.visibility = View.GONE
                            }
                        }
                    confirmDialog.showDialog(requireActivity())

                }else {
                    (requireActivity() as MainActivity).showLocalMedia(contUrl,type)
                }
            }
        })

        // Loads the first page right away, because the item list is still empty; this needs
        // binding to be set already.
        reloadNotes()
    }

    /**
     * Serves both refresh and load-more. With no items it fetches page 0, installs a one-column
     * GridLayoutManager and attaches the adapter. Otherwise it appends memos fetched with the
     * current item count as the offset; for example, 20 items shown gives getNoteMemosPage(20).
     * Callers wanting a full reload clear adapter.items first.
     */
    fun reloadNotes(){
        val noteMemoDao = NoteMemoDao(requireContext())

        // Ends both the refresh and load-more indicators up front, whichever one started this
        // call, so the spinner stops even when nothing new comes back.
        binding!!.refreshLayout.finishRefresh()
        binding!!.refreshLayout.finishLoadMore()

        // 获取数据
        val incomes: ArrayList<KNoteMemo>
        if(adapter!!.items.size == 0){
            incomes = noteMemoDao.getNoteMemosPage(0)
            val layoutManager = GridLayoutManager(requireContext(), 1)
            adapter!!.replaceItems(incomes)
            binding!!.noteList.setLayoutManager(layoutManager)
            binding!!.noteList.setAdapter(adapter)
        }else{
            incomes = noteMemoDao.getNoteMemosPage(adapter!!.items.size)
                adapter!!.addItems(incomes)
        }

        // Logs the whole list as JSON before updating the empty hint.
        val data = Utils.getGson().toJson(adapter!!.items)
        Log.i("acorrect-accounts", "成功:data:income:$data")
        if(adapter!!.items.size == 0){
            binding!!.emptyText.visibility = View.VISIBLE
        }else{
            binding!!.emptyText.visibility = View.GONE
        }
    }

    // 初始化事件监听
    protected fun initListeners() {

        // Tapping the title opens MinePictureAdjustmentActivity.
        binding!!.titleText.setOnClickListener {
            startActivity(Intent(requireContext(),
                MinePictureAdjustmentActivity::class.java))
        }

        //恢复数据
        binding!!.actionText.setOnClickListener {
            // AppHelper.isLoginShown() holds the result of this storage permission check and is
            // updated again after every permission request.
            AppHelper.setLoginShownFlag(ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED)
            // When the permission is already held, import goes straight to the confirm dialog and
            // then the document picker.
            if (AppHelper.isLoginShown()) {
                confirmDialog.setContent(requireActivity(), "游记导入", "是否从外部导入游记数据？", "确定") {
                        confirmDialog.dismiss()
                        // Opens the picker at the Download folder of primary storage through
                        // EXTRA_INITIAL_URI; the picked document comes back under 20002.
                        val uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:Download")
                        val uri1: Uri = Uri.parse(Environment.getExternalStorageDirectory().path + "/Download/")
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.type = "application/*"
                        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri)
                        startActivityForResult(intent, 20002)
                    }
                confirmDialog.showDialog(requireActivity())
            }else{
                confirmDialog.setContent(requireActivity(), "游记导入", "该功能需要获取存储权限，是否允许？", "同意") {
                        confirmDialog.dismiss()

                        // The explanation is posted 20 ms later on refreshLayout so it appears
                        // alongside the system prompt. If the answer arrives first,
                        // removeCallbacks in the subscriber drops it.
                        val showExplain = Runnable {
                            noticeDialog.setContent("存储权限说明","我们需要您的存储权限，将用于" +
                                    "图片年龄检测、导出/导入游记、导入/备份任务、" +
                                    "录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、" +
                                    "视频裁剪/压缩/转GIF/合成/拼接/转场等功能、图片裁剪/压缩/合成" +
                                    "/转场等功能。")
                            noticeDialog.show()
                        }
                        binding!!.refreshLayout.postDelayed(showExplain, 20)

                        // RxPermissions emits one Boolean that is true only when both permissions
                        // are granted, and that value overwrites the AppHelper flag.
                        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe { granted ->
                                binding?.refreshLayout?.removeCallbacks(showExplain)
                                AppHelper.setLoginShownFlag(granted)
                                if (noticeDialog.isShowing) {
                                    noticeDialog.dismiss()
                                }
                                // On grant the picker opens directly, without the second
                                // confirmation used when the permission was already held.
                                if (granted) {
                                    val uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:Download")

                                    val uri1: Uri = Uri.parse(Environment.getExternalStorageDirectory().path + "/Download/")
                                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                                    intent.type = "application/*"
                                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri)
                                    startActivityForResult(intent, 20002)
                                }
                            }.also { disposables.add(it) }
                    }
                confirmDialog.showDialog(requireActivity())
            }
        }

        //导出游记数据
        binding!!.hintText.setOnClickListener {

            // Exporting an empty list is refused with a toast before any permission check.
            if(adapter!!.items.size == 0){
                Toast.makeText(requireContext(), "还没有游记内容噢，去添加试试吧~",Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            var isPermissions = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            AppHelper.setLoginShownFlag(isPermissions)
            if (AppHelper.isLoginShown()) {
                exportNotes()
            }else{
                requestExportPermission()
            }
        }
    }

    /**
     * Asks for confirmation, then opens the system create-document screen with a suggested .xlsx
     * name. The chosen URI arrives in onActivityResult under 20001, where ExcelTransfer writes the
     * memos into it.
     */
    private fun exportNotes(){

        confirmDialog.setContent(requireActivity(), "导出游记数据", "是否导出所有游记数据？", "确定") {
                confirmDialog.dismiss()

                val fileIools =
                    Intent(Intent.ACTION_CREATE_DOCUMENT)
                fileIools.type = "application/*"
                fileIools.putExtra(
                    Intent.EXTRA_TITLE,
                    "七鱼游记.xlsx"
                )
                startActivityForResult(fileIools, 20001)
            }
        confirmDialog.showDialog(requireActivity())
    }

    /**
     * Runs the same explanation-and-request sequence as import. On grant it calls exportNotes, so
     * the user confirms once more before choosing where to save.
     */
    private fun requestExportPermission(){
        confirmDialog.setContent(requireActivity(), "导出游记权限", "该功能需要获取存储权限，是否允许？", "同意") {
                confirmDialog.dismiss()

                AppHelper.setLoginShownFlag(ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED)

                val showExplain = Runnable {
                    noticeDialog.setContent("存储权限说明","我们需要您的存储权限，将用于" +
                            "图片年龄检测、导出/导入游记、导入/备份任务、" +
                            "录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、" +
                            "视频裁剪/压缩/转GIF/合成/拼接/转场等功能、图片裁剪/压缩/合成" +
                            "/转场等功能。")
                    noticeDialog.show()
                }
                binding!!.refreshLayout.postDelayed(showExplain, 20)

                permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe { granted ->
                        binding?.refreshLayout?.removeCallbacks(showExplain)
                        AppHelper.setLoginShownFlag(granted)
                        if (noticeDialog.isShowing) {
                            noticeDialog.dismiss()
                        }
                        if (granted) {
                            exportNotes()
                        }
                    }.also { disposables.add(it) }
            }
        confirmDialog.showDialog(requireActivity())
    }

    // 初始化刷新控件
    protected fun initRefresh() {
        binding!!.refreshLayout.setEnableRefresh(true)
        binding!!.refreshLayout.setEnableLoadMore(true)
        // Pull-to-refresh clears the items so reloadNotes takes its first-page branch and rebuilds
        // the list.
        binding!!.refreshLayout.setOnRefreshListener {
            adapter!!.items.clear()
            reloadNotes()
        }
        // Load-more keeps the items, so reloadNotes appends the next page after them. Auto
        // load-more is switched off below, so this runs only when the user pulls up.
        binding!!.refreshLayout.setOnLoadMoreListener {
            reloadNotes()
        }
        binding!!.refreshLayout.setRefreshHeader(MaterialHeader(requireContext()))
        binding!!.refreshLayout.setEnableAutoLoadMore(false)
        binding!!.refreshLayout.setEnableOverScrollDrag(false)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?)
            : View {
        // EventBus throws when the same subscriber registers twice, and this method can run again
        // for a new view, so registration is guarded; it is undone only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        binding = FragmentNoteBinding.inflate(inflater, container, false)
        val root: ConstraintLayout = binding!!.root

        // Order matters: initAdapter calls reloadNotes, which needs the binding, and the listeners
        // read the adapter when clicked.
        initRefresh()
        initAdapter()
        initListeners()

        return root
    }

    override fun lazyLoad() {
    }

    /**
     * Saves a new memo built from the event, then resets the list to page 0, replacing any pages
     * loaded so far. All time fields come from one clock reading: createTime in milliseconds, time
     * down to the minute, date down to the day.
     */
    @Subscribe
    fun notePicsEvent(event: NotePicsEvent) {
        picsUrls = event.picUrls
        val noteMemoDao = NoteMemoDao(requireContext())
        val k = KNoteMemo()
        val vitaliTime: Long = System.currentTimeMillis()
        val hourAndMinute: String = DateUtils.formatDate(vitaliTime, "yyyy-MM-dd HH:mm")
        val dateTime: String = DateUtils.formatDate(vitaliTime, "yyyy-MM-dd")
        k.contColor = ""
        k.pasterThemeUrl = ""
        k.pasterContUrl = ""
        k.pasters = ""
        k.status = 0
        k.createTime = vitaliTime
        k.time = hourAndMinute
        k.date = dateTime
        k.cont = event.cont
        k.memoTitle = event.title
        Log.i("DDSSC", "DDD::notePicsEvent:::" + Utils.toJsonString(event) + ":")
        // contType encodes the media: 0 for neither pictures nor video, 1 for pictures only (URLs
        // in contPics), and 2 for video only (URL in contPics, with width and height set). When
        // both are non-empty, no branch runs and these fields keep the values KNoteMemo() gave
        // them.
        if (event.picUrls.length == 0 && event.videoUrl.length == 0) {
            k.contType = 0
            k.contPics = ""
            k.noteVideoHeight = 0
            k.noteVideoWidth = 0
        } else if (event.picUrls.length > 0 && event.videoUrl.length == 0) {
            k.contType = 1
            k.contPics = event.picUrls
            k.noteVideoHeight = 0
            k.noteVideoWidth = 0
        } else if (event.picUrls.length == 0 && event.videoUrl.length > 0) {
            k.contType = 2
            k.contPics = event.videoUrl
            k.noteVideoHeight = event.videoHeight
            k.noteVideoWidth = event.videoWidth
        }
        // Saved before the reload so the new memo can appear in page 0.
        noteMemoDao.addNoteMemo(k)

        // 获取数据
        val incomes = noteMemoDao.getNoteMemosPage(0)
        val layoutManager = GridLayoutManager(requireContext(), 1)
        adapter!!.replaceItems(incomes)
        binding!!.noteList.setLayoutManager(layoutManager)
        binding!!.noteList.setAdapter(adapter)
        val data = Utils.getGson().toJson(adapter!!.items)
        Log.i("DDSSC", "DDD::getData:::$data:")
        if(adapter!!.items.size == 0){
            binding!!.emptyText.visibility = View.VISIBLE
        }else{
            binding!!.emptyText.visibility = View.GONE
        }
    }

    /**
     * Only switches the host MainActivity to its mine tab; nothing in the event is used.
     */
    @Subscribe
    fun notePicsRemoteEvent(event: NotePicsRemoteEvent) {
        (requireActivity() as MainActivity).showMineTab()
    }

    /**
     * Both request codes show a non-cancelable loading dialog and post the work 10 ms later on a
     * view, so the dialog can appear before the import or export runs on the main thread.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 20002 && resultCode == RESULT_OK) {
            loadingDialog.setCanceledOnTouchOutside(false)
            loadingDialog.setCancelable(false)
            loadingDialog.setMessage("请稍候...")
            loadingDialog.show()

            binding!!.actionText.postDelayed({
                val uri: Uri? = data!!.getData()
                val path = uri!!.path
                // Import runs only when the returned URI has a path other than null or the text
                // "null". ExcelTransfer reads from the URI itself, not from that path.
                if (path != null && path != "null") {
                    val file = File(path)
                    val result = ExcelTransfer().importMemos(requireContext(), uri)
                    // Result codes: 2 means success, after which the list is cleared and reloaded.
                    // Codes 0 and 1 give the same invalid-content toast, and -1 gives the
                    // empty-content toast. Any other value shows nothing.
                    when(result){
                        0 -> {Toast.makeText(requireContext(), "导入失败，数据内容不合规则噢~",Toast.LENGTH_LONG).show()}
                        2 -> {
                            Toast.makeText(requireContext(), "导入成功",Toast.LENGTH_LONG).show()
                            // 更新游记View
                            adapter!!.items.clear()
                            reloadNotes()
                        }
                        1 -> {Toast.makeText(requireContext(), "导入失败，数据内容不合规则噢~",Toast.LENGTH_LONG).show()}
                        -1 -> {Toast.makeText(requireContext(), "导入失败，数据内容不能为空噢，请检测内容后重新导入~",Toast.LENGTH_LONG).show()}
                    }
                    loadingDialog.dismiss()
                }
            }, 10)
        }else if (requestCode == 20001 && resultCode == RESULT_OK) {
            loadingDialog.setCanceledOnTouchOutside(false)
            loadingDialog.setCancelable(false)
            loadingDialog.setMessage("请稍候...")
            loadingDialog.show()

            binding!!.actionText.postDelayed({
                val uri: Uri = data!!.getData() ?: return@postDelayed
                // Writes all memos into the document the user created from exportNotes, then
                // closes the loading dialog.
                ExcelTransfer().exportMemos(requireContext(), uri)
                loadingDialog.dismiss()
            }, 10)
        }
    }

    /** The permission answers still awaited; dropped when the page is destroyed. */
    private val disposables = CompositeDisposable()

    /**
     * Unregisters from EventBus and disposes pending permission subscriptions, so a permission
     * answer arriving later no longer runs its callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getRequiredPermissions(): Array<String> {
        // 特殊页面不需要权限
        return arrayOf("")
    }
}
