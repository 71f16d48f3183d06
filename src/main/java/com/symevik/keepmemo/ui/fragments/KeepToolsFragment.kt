/*
 * Builds the tools page: createContentView inflates the view binding once and then gives each tile
 * a click listener that opens a screen. Two tiles open their screen only when PreferenceStore
 * holds a non-empty live wallpaper URL; otherwise a shared confirm dialog offers
 * KWallpaperActivity instead. Most media tiles check the storage write permission, store the
 * result through AppHelper.setLoginShownFlag and branch on AppHelper.isLoginShown(). When that
 * check fails, they show the confirm dialog and then request both storage permissions through
 * RxPermissions, while a delayed rationale dialog explains why. Every permission subscription goes
 * into one CompositeDisposable that onDestroy clears, and an AppLoginEvent delivered by EventBus
 * leads to refreshData().
 */
package com.symevik.keepmemo.ui.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tbruyelle.rxpermissions2.RxPermissions
import com.symevik.keepmemo.base.base.BaseMVPFragment
import com.symevik.keepmemo.databinding.FragmentKeepToosBinding
import com.symevik.keepmemo.ui.activitys.CalculatorActivity
import com.symevik.keepmemo.ui.activitys.KIMGWallpaperActivity
import com.symevik.keepmemo.ui.activitys.KWallpaperActivity
import com.symevik.keepmemo.ui.activitys.MainActivity
import com.symevik.keepmemo.ui.activitys.MinePictureAdjustmentActivity
import com.symevik.keepmemo.ui.activitys.PictureBeautyActivity
import com.symevik.keepmemo.ui.activitys.PictureQualityActivity
import com.symevik.keepmemo.ui.activitys.SudokuActivity
import com.symevik.keepmemo.ui.activitys.TimePreventAddictionActivity
import com.symevik.keepmemo.ui.activitys.TimeReportedActivity
import com.symevik.keepmemo.ui.activitys.VideoCompressActivity
import com.symevik.keepmemo.ui.activitys.VideoCropActivity
import com.symevik.keepmemo.ui.activitys.VideoEffectsActivity
import com.symevik.keepmemo.ui.activitys.VideoImgCompressActivity
import com.symevik.keepmemo.ui.activitys.VideoImgCropActivity
import com.symevik.keepmemo.ui.activitys.VideoImgInpaintActivity
import com.symevik.keepmemo.ui.activitys.VideoImgMultiLocalActivity
import com.symevik.keepmemo.ui.activitys.VideoImgTransitionActivity
import com.symevik.keepmemo.ui.activitys.VideoMultiLocalActivity
import com.symevik.keepmemo.ui.activitys.VideoPicFiltersActivity
import com.symevik.keepmemo.ui.activitys.VideoPictureQualityActivity
import com.symevik.keepmemo.ui.activitys.VideoStackActivity
import com.symevik.keepmemo.ui.activitys.VideoToGifActivity
import com.symevik.keepmemo.ui.activitys.VideoToWebpActivity
import com.symevik.keepmemo.ui.activitys.VideoTransitionActivity
import com.symevik.keepmemo.ui.activitys.WordSerchResultActivity
import app.coin.AppHelper
import app.coin.PreferenceStore
import app.dialog.ConfirmDialog
import app.dialog.LoginDialog
import app.dialog.MessageDialog
import app.event.AppLoginEvent
import org.greenrobot.eventbus.Subscribe
import io.reactivex.disposables.CompositeDisposable
import app.presenter.ActivityPresenter
import app.dialog.MessageView

/**
 * ActivityPresenter and Any are the two type arguments this page hands to BaseMVPFragment. All
 * dialogs and the RxPermissions helper are lazy fields, so none of them exists until something
 * first reads it.
 */
class KeepToolsFragment : BaseMVPFragment<ActivityPresenter, Any>() {
    /**
     * Assigned in createContentView before any listener is attached. The listeners dereference it
     * with !!, so they rely on a click only arriving while the view from this binding exists.
     */
    private var binding: FragmentKeepToosBinding? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // With attachToParent set to false, the root stays detached and container only supplies
        // layout parameters; the root is handed back to the caller at the end of this method.
        binding = FragmentKeepToosBinding.inflate(inflater, container, false)
        // The layout's root element is a ConstraintLayout, so the generated binding exposes it
        // with that type.
        val root: ConstraintLayout = binding!!.root
        // Must come after the assignment above, because bindClickListeners reads binding!! and
        // would throw a NullPointerException if binding were still null.
        bindClickListeners()
        // initData and initViews both have empty bodies in this class, so the page is fully set up
        // once the listeners are bound.
        initData()
        initViews()
        return root
    }

    /**
     * Built the first time it is read, using requireContext(). Reading it before the fragment is
     * attached would throw IllegalStateException.
     */
    private val loader: LoginDialog by lazy {
        LoginDialog(requireContext())
    }

    /**
     * One rationale dialog serves every storage tile. Each tile's runnable writes the title and
     * text just before show(), so the dialog always shows what the most recent runnable set.
     */
    private val rationaleDialog: MessageDialog by lazy {
        MessageDialog(requireContext())
    }

    /**
     * Like the other dialogs, constructed only on first read, with the context the fragment is
     * attached to at that moment.
     */
    private val progressDialog: MessageView by lazy {
        MessageView(requireContext())
    }

    /**
     * One confirm dialog is reused by every gated tile. setContent replaces the title, message,
     * button text and accept action each time, so a tile must call it before showDialog; otherwise
     * the previous tile's action would run on accept.
     */
    private val confirmDialog: ConfirmDialog by lazy {
        ConfirmDialog(requireContext())
    }

    //rxpermission库，动态权限申请
    private val rxPermissions: RxPermissions by lazy {
        // Tied to the host activity through requireActivity(). Because it is lazy, it is created
        // the first time a tile asks for storage permission, not when the fragment is built.
        RxPermissions(requireActivity())
    }

    /**
     * Overrides the base hook with an empty body, so nothing runs when the base class calls it.
     */
    override fun lazyLoad() {

    }

    /**
     * Called last from createContentView. It has no body, so every view state comes straight from
     * the inflated layout.
     */
    protected fun initViews() {
    }

    override fun getRequiredPermissions(): Array<String> {
        return arrayOf("")
    }

    /**
     * Called from createContentView between bindClickListeners and initViews. It has no body, so
     * no data is loaded at that point.
     */
    protected fun initData() {

    }

    /** The permission answers still awaited; dropped when the page is destroyed. */
    private val disposables = CompositeDisposable()

    /**
     * super runs first. clear() then disposes every subscription still waiting for a permission
     * answer and leaves the container usable for later adds; dispose() would instead make any
     * later add dispose its item at once.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    /**
     * Reads binding!! once. apply makes the binding the receiver, so names such as timeReported
     * and videoCrop resolve to its views. This method may only run after binding has been
     * assigned.
     */
    protected fun bindClickListeners() {
        binding!!.apply {
            // Opens TimeReportedActivity only when a live wallpaper URL is stored. No permission
            // is involved here; the gate is only the stored preference.
            timeReported.setOnClickListener {
                // Any string of length one or more passes this check. Because the value is read
                // again on every tap, setting a wallpaper and coming back makes the next tap open
                // the screen directly.
                if (PreferenceStore.getLiveWallpaperUrl().length > 0) {
                    startActivity(Intent(requireContext(), TimeReportedActivity::class.java))
                } else {
                    // Accepting this dialog only leads to the wallpaper screen.
                    // TimeReportedActivity is not opened afterwards, so the user has to tap the
                    // tile again once a wallpaper is set.
                    confirmDialog.setContent(
                        requireActivity(),
                        "整点报时提示",
                        "该功能需要设置壁纸，是否允许？",
                        "同意"
                    ) {
                        // The dialog is closed before navigation, so returning from
                        // KWallpaperActivity does not find it still showing over the grid.
                        confirmDialog.dismiss()
                        //跳转至壁纸设置
                        startActivity(Intent(requireContext(), KWallpaperActivity::class.java))
                    }
                    // setContent above only configures the dialog; nothing appears until this
                    // call, which takes the host activity.
                    confirmDialog.showDialog(requireActivity())
                }
            }
            // Uses the same wallpaper gate as timeReported and differs only in the dialog title
            // and the screen it opens, TimePreventAddictionActivity.
            preventAddiction.setOnClickListener {
                // PreferenceStore is read fresh on each tap here as well, so a wallpaper set in
                // the meantime is picked up at once.
                if (PreferenceStore.getLiveWallpaperUrl().length > 0) {
                    startActivity(Intent(requireContext(), TimePreventAddictionActivity::class.java))
                } else {
                    // The accept action set here replaces the one the timeReported tile may have
                    // left on the shared dialog.
                    confirmDialog.setContent(
                        requireActivity(),
                        "防沉迷提示",
                        "该功能需要设置壁纸，是否允许？",
                        "同意"
                    ) {
                        // Closing the dialog first keeps it from lingering behind the wallpaper
                        // screen.
                        confirmDialog.dismiss()
                        //跳转至壁纸设置
                        startActivity(Intent(requireContext(), KWallpaperActivity::class.java))
                    }
                    // Shows the dialog configured just above with this tile's title and action.
                    confirmDialog.showDialog(requireActivity())
                }
            }
            // Switches tabs in the host instead of starting an activity. The as cast requires the
            // host to be MainActivity and throws if it is anything else, or if the fragment is
            // detached and activity is null.
            keepMemo.setOnClickListener {
                (activity as MainActivity).refreshKeepMemoTab()
            }
            // This tile and the calculator and word tiles below open their screens with no
            // permission or wallpaper check.
            sudoku.setOnClickListener {
                // requireActivity() and requireContext() both return the attached host here, so
                // either one serves as the Intent's context.
                startActivity(Intent(requireActivity(), SudokuActivity::class.java))
            }
            // Opens CalculatorActivity directly; like sudoku, it needs nothing stored or granted
            // first.
            calculator.setOnClickListener {
                startActivity(Intent(requireActivity(), CalculatorActivity::class.java))
            }
            // Opens WordSerchResultActivity directly, with no permission or wallpaper gate.
            wordSplit.setOnClickListener {
                startActivity(Intent(requireActivity(), WordSerchResultActivity::class.java))
            }
            // Storage-gated tile. The screen opens at once if the write permission is held;
            // otherwise it goes confirm dialog, then permission request with a rationale, then
            // launch on grant.
            imageCrop.setOnClickListener {
                // Only WRITE_EXTERNAL_STORAGE is tested for the gate; READ_EXTERNAL_STORAGE is
                // asked for only in the request further down.
                val hasSaveStoragePermission =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                // For example, checkSelfPermission returning PERMISSION_DENIED (-1) is not equal
                // to PERMISSION_GRANTED (0), so false is stored. The branch on the next line is
                // then decided by isLoginShown().
                AppHelper.setLoginShownFlag(hasSaveStoragePermission)
                // This flag is written again from checkSelfPermission on every tap, so a grant
                // made in system settings takes effect on the next tap.
                if (AppHelper.isLoginShown()) {
                    // Direct path: the screen opens with no dialog and no permission request.
                    startActivity(Intent(requireContext(), VideoImgCropActivity::class.java))
                } else {
                    // Path without permission: the lambda becomes the dialog's accept action and
                    // runs only if the user agrees; declining leads to no request at all.
                    confirmDialog.setContent(
                        requireActivity(),
                        "图片裁剪功能",
                        "该功能需要获取存储权限，是否允许？",
                        "同意"
                    ) {
                        // Dismissed before the request, so the confirm dialog is not left on
                        // screen beneath the system permission prompt.
                        confirmDialog.dismiss()

                        // Re-reads the grant at the moment of accepting, because it may have
                        // changed while the dialog was open.
                        AppHelper.setLoginShownFlag(
                            ContextCompat.checkSelfPermission(
                                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        )

                        // Kept as one Runnable instance so that removeCallbacks in the answer can
                        // cancel exactly this post and no other.
                        val showRationale =
                            Runnable {
                                //展示权限说明框
                                rationaleDialog.setContent(
                                    "存储权限说明",
                                    "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导出/导入游记、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、视频裁剪/画质调整(视频、图片)/特效/压缩/转GIF/合成/拼接/转场等功能、图片内容修整/美颜/裁剪/压缩/合成/转场等功能。"
                                )
                                // Shows the storage rationale with the text set on the line above;
                                // the dialog stays up until the answer handler dismisses it.
                                rationaleDialog.show()
                            }
                        // Posted about 20 ms later on the imageCrop view's queue, after the
                        // request below has been issued. If the system prompt waits for the user,
                        // the runnable fires during that wait and the rationale appears beside the
                        // prompt.
                        binding!!.imageCrop.postDelayed(showRationale, 20)
                        // request emits a single Boolean that is true only when WRITE and READ are
                        // both granted. Granting just one of them still ends in false.
                        rxPermissions
                            .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .subscribe { granted ->
                                binding?.imageCrop?.removeCallbacks(showRationale)
                                // Stores the combined answer. The next tap on any gated tile
                                // overwrites it from checkSelfPermission, so this value only lasts
                                // until then.
                                AppHelper.setLoginShownFlag(granted)
                                // The result can come back before the 20 ms runnable has run, for
                                // example when both permissions are already held and RxPermissions
                                // emits at once. For that reason the runnable is removed above and
                                // dismissal is guarded by isShowing.
                                if (rationaleDialog.isShowing) {
                                    // Reached only if the 20 ms post ran before the answer
                                    // arrived, which is the case whenever the user took time to
                                    // respond to the prompt.
                                    rationaleDialog.dismiss()
                                }
                                // On denial nothing opens and no message is shown. The user stays
                                // on the grid, and tapping again restarts the whole sequence.
                                if (granted) {
                                    // The answer is dropped once the fragment is destroyed
                                    // (onDestroy), so requireContext() has a context here.
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            VideoImgCropActivity::class.java
                                        )
                                    )
                                }
                            }.also { disposables.add(it) }
                    }
                    // Shows the configured confirm dialog; no permission has been requested yet at
                    // this point.
                    confirmDialog.showDialog(requireActivity())
                }
            }
            // Same storage gate as imageCrop, leading to VideoImgCompressActivity.
            imageCompress.setOnClickListener {
                val hasSaveStoragePermission =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                // The stored flag is refreshed on every tap, so a grant made elsewhere lets this
                // tap skip the dialogs.
                AppHelper.setLoginShownFlag(hasSaveStoragePermission)
                if (AppHelper.isLoginShown()) {
                    // Opens the compress screen directly when the flag read back says so.
                    startActivity(Intent(requireContext(), VideoImgCompressActivity::class.java))
                } else {
                    // Rewrites the shared confirm dialog with this tile's title and an accept
                    // action that requests storage.
                    confirmDialog.setContent(
                        requireActivity(),
                        "图片压缩功能",
                        "该功能需要获取存储权限，是否允许？",
                        "同意"
                    ) {
                        // Closing the confirm dialog comes first, so only the system prompt and
                        // the rationale can be on screen afterwards.
                        confirmDialog.dismiss()

                        // Re-checks the write permission as the user accepts, so the flag matches
                        // the current state before the request starts.
                        AppHelper.setLoginShownFlag(
                            ContextCompat.checkSelfPermission(
                                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        )

                        // This runnable only fills in and shows the rationale; it does not touch
                        // permissions or the flag.
                        val showRationale =
                            Runnable {
                                //展示权限说明框
                                rationaleDialog.setContent(
                                    "存储权限说明",
                                    "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导出/导入游记、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、视频裁剪/画质调整(视频、图片)/特效/压缩/转GIF/合成/拼接/转场等功能、图片内容修整/美颜/裁剪/压缩/合成/转场等功能。"
                                )
                                // The rationale stays visible until the answer handler dismisses
                                // it.
                                rationaleDialog.show()
                            }
                        // Posted on the imageCrop view although this is the compress tile. The
                        // removeCallbacks in the answer uses the same view, so the post and the
                        // cancel still match.
                        binding!!.imageCrop.postDelayed(showRationale, 20)
                        // Asks for both storage permissions together; one Boolean comes back for
                        // the pair.
                        rxPermissions
                            .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .subscribe { granted ->
                                binding?.imageCrop?.removeCallbacks(showRationale)
                                // The stored flag follows the combined answer for both
                                // permissions.
                                AppHelper.setLoginShownFlag(granted)
                                // Guarded so that dismiss only runs on a rationale that actually
                                // appeared.
                                if (rationaleDialog.isShowing) {
                                    rationaleDialog.dismiss()
                                }
                                // Only a grant of both permissions opens VideoImgCompressActivity;
                                // any other answer returns to the grid silently.
                                if (granted) {
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            VideoImgCompressActivity::class.java
                                        )
                                    )
                                }
                            }.also { disposables.add(it) }
                    }
                    // Up to here, tapping this tile has only configured the shared dialog; this
                    // call makes it visible.
                    confirmDialog.showDialog(requireActivity())
                }
            }
            // Storage-gated tile for PictureBeautyActivity, following the same sequence as
            // imageCrop.
            pictureBeauty.setOnClickListener {
                // Worked case: the tap happens at t=0 without the permission, so the flag is false
                // and the confirm dialog opens.
                val hasSaveStoragePermission =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                // The result is stored first, and the branch then reads it back through
                // isLoginShown().
                AppHelper.setLoginShownFlag(hasSaveStoragePermission)
                // When true, the following line opens PictureBeautyActivity and no dialog appears.
                if (AppHelper.isLoginShown()) {
                    // Direct launch when the write permission is already held.
                    startActivity(Intent(requireContext(), PictureBeautyActivity::class.java))
                } else {
                    // Continuing the case: the user accepts at, say, t=1 s, which runs the lambda
                    // below.
                    confirmDialog.setContent(
                        requireActivity(),
                        "图片美颜调整功能",
                        "该功能需要获取存储权限，是否允许？",
                        "同意"
                    ) {
                        // The confirm dialog closes at acceptance, before the rationale is
                        // scheduled.
                        confirmDialog.dismiss()

                        // Still false in this case, because the system has not yet been asked.
                        AppHelper.setLoginShownFlag(
                            ContextCompat.checkSelfPermission(
                                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        )

                        // The rationale fires near t=1.02 s, while the system prompt is waiting
                        // for the user.
                        val showRationale =
                            Runnable {
                                //展示权限说明框
                                rationaleDialog.setContent(
                                    "存储权限说明",
                                    "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导出/导入游记、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、视频裁剪/画质调整(视频、图片)/特效/压缩/转GIF/合成/拼接/转场等功能、图片内容修整/美颜/裁剪/压缩/合成/转场等功能。"
                                )
                                // In the traced case, the rationale is on screen from about t=1.02
                                // s until the answer arrives.
                                rationaleDialog.show()
                            }
                        // Scheduled on the imageCrop view's queue, the same view that the cancel
                        // in the answer uses.
                        binding!!.imageCrop.postDelayed(showRationale, 20)
                        // In the traced case, the system prompt opens at about t=1 s.
                        rxPermissions
                            .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .subscribe { granted ->
                                binding?.imageCrop?.removeCallbacks(showRationale)
                                // The user allows both permissions at t=3 s, so true is stored
                                // here.
                                AppHelper.setLoginShownFlag(granted)
                                // The rationale has been showing since about t=1.02 s, so it is
                                // dismissed now.
                                if (rationaleDialog.isShowing) {
                                    rationaleDialog.dismiss()
                                }
                                // true, so PictureBeautyActivity starts at about t=3 s.
                                if (granted) {
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            PictureBeautyActivity::class.java
                                        )
                                    )
                                }
                            }.also { disposables.add(it) }
                    }
                    // Shows the confirm dialog that starts the traced sequence.
                    confirmDialog.showDialog(requireActivity())
                }
            }
            // Storage-gated tile for PictureQualityActivity; the flow is the same as the tiles
            // above.
            pictureQuality.setOnClickListener {
                // Checks only the write permission, as the other gated tiles do.
                val hasSaveStoragePermission =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                // The flag written here decides the branch read on the next line.
                AppHelper.setLoginShownFlag(hasSaveStoragePermission)
                // A held permission skips every dialog.
                if (AppHelper.isLoginShown()) {
                    // Opens PictureQualityActivity right away.
                    startActivity(Intent(requireContext(), PictureQualityActivity::class.java))
                } else {
                    // The shared confirm dialog takes this tile's title and accept action.
                    confirmDialog.setContent(
                        requireActivity(),
                        "图片画质调整功能",
                        "该功能需要获取存储权限，是否允许？",
                        "同意"
                    ) {
                        // Dismissed first, so the dialogs do not stack.
                        confirmDialog.dismiss()

                        // The flag is refreshed at acceptance time.
                        AppHelper.setLoginShownFlag(
                            ContextCompat.checkSelfPermission(
                                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        )

                        // The rationale text here is not the same as most tiles': its list of
                        // image functions leaves out the content-retouch entry that the others
                        // include.
                        val showRationale =
                            Runnable {
                                //展示权限说明框
                                rationaleDialog.setContent(
                                    "存储权限说明",
                                    "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导出/导入游记、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、视频裁剪/画质调整(视频、图片)/特效/压缩/转GIF/合成/拼接/转场等功能、图片美颜/裁剪/压缩/合成/转场等功能。"
                                )
                                // Appears only if the answer has not arrived within the 20 ms
                                // delay.
                                rationaleDialog.show()
                            }
                        // The post goes to the imageCrop view, matching the removeCallbacks in the
                        // answer.
                        binding!!.imageCrop.postDelayed(showRationale, 20)
                        // A true result needs both WRITE and READ to be granted.
                        rxPermissions
                            .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .subscribe { granted ->
                                binding?.imageCrop?.removeCallbacks(showRationale)
                                // The stored flag is false after a partial or full denial.
                                AppHelper.setLoginShownFlag(granted)
                                // Guards dismiss so that it only runs when the rationale was
                                // shown.
                                if (rationaleDialog.isShowing) {
                                    rationaleDialog.dismiss()
                                }
                                // Launches only on a full grant of both permissions.
                                if (granted) {
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            PictureQualityActivity::class.java
                                        )
                                    )
                                }
                            }.also { disposables.add(it) }
                    }
                    // Showing the dialog is the last step of the click; everything after it runs
                    // from the accept action.
                    confirmDialog.showDialog(requireActivity())
                }
            }
            // Storage-gated tile for VideoImgInpaintActivity.
            imageInpaint.setOnClickListener {
                // The write permission alone decides whether the dialogs are skipped.
                val hasSaveStoragePermission =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                // Stores the check result for the branch that follows.
                AppHelper.setLoginShownFlag(hasSaveStoragePermission)
                // The decision reads isLoginShown() right after the store.
                if (AppHelper.isLoginShown()) {
                    // Opens the inpaint screen directly.
                    startActivity(Intent(requireContext(), VideoImgInpaintActivity::class.java))
                } else {
                    // Each accept of this dialog starts a new request, so repeated taps and
                    // accepts add one Disposable each; all of them are released together in
                    // onDestroy.
                    confirmDialog.setContent(
                        requireActivity(),
                        "内容修整功能",
                        "该功能需要获取存储权限，是否允许？",
                        "同意"
                    ) {
                        // The confirm dialog is closed before anything else is scheduled.
                        confirmDialog.dismiss()

                        // Re-stores the live permission state at acceptance.
                        AppHelper.setLoginShownFlag(
                            ContextCompat.checkSelfPermission(
                                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        )

                        // A fresh Runnable is created on every accept, so each request cancels
                        // only its own post.
                        val showRationale =
                            Runnable {
                                //展示权限说明框
                                rationaleDialog.setContent(
                                    "存储权限说明",
                                    "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导出/导入游记、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、视频裁剪/画质调整(视频、图片)/特效/压缩/转GIF/合成/拼接/转场等功能、图片内容修整/美颜/裁剪/压缩/合成/转场等功能。"
                                )
                                // Shows the rationale if it fires before the answer.
                                rationaleDialog.show()
                            }
                        // A 20 ms delay on the imageCrop view's queue.
                        binding!!.imageCrop.postDelayed(showRationale, 20)
                        // The request emits its Boolean on the main thread, so the handler below
                        // can touch views and start activities.
                        rxPermissions
                            .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .subscribe { granted ->
                                binding?.imageCrop?.removeCallbacks(showRationale)
                                // Stores the answer for both permissions.
                                AppHelper.setLoginShownFlag(granted)
                                // Dismisses the rationale only if it was shown.
                                if (rationaleDialog.isShowing) {
                                    rationaleDialog.dismiss()
                                }
                                // A denial leaves the user on the grid.
                                if (granted) {
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            VideoImgInpaintActivity::class.java
                                        )
                                    )
                                }
                            }.also { disposables.add(it) }
                    }
                    // Opens the confirm dialog for this tile.
                    confirmDialog.showDialog(requireActivity())
                }
            }
            // Storage-gated tile for VideoImgMultiLocalActivity.
            imageMultiLocal.setOnClickListener {
                // The write permission is read fresh on each tap.
                val hasSaveStoragePermission =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                // The flag is stored before the branch reads it back.
                AppHelper.setLoginShownFlag(hasSaveStoragePermission)
                // A granted write permission bypasses the dialogs.
                if (AppHelper.isLoginShown()) {
                    // Direct launch of the multi-image screen.
                    startActivity(Intent(requireContext(), VideoImgMultiLocalActivity::class.java))
                } else {
                    // Configures the confirm dialog with this tile's title and the request action.
                    confirmDialog.setContent(
                        requireActivity(),
                        "图片合成功能",
                        "该功能需要获取存储权限，是否允许？",
                        "同意"
                    ) {
                        // Closes the confirm dialog before the request starts.
                        confirmDialog.dismiss()

                        // The flag is refreshed as the user agrees.
                        AppHelper.setLoginShownFlag(
                            ContextCompat.checkSelfPermission(
                                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        )

                        // Prepared now and run 20 ms later, unless the answer cancels it first.
                        val showRationale =
                            Runnable {
                                //展示权限说明框
                                rationaleDialog.setContent(
                                    "存储权限说明",
                                    "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导出/导入游记、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、视频裁剪/画质调整(视频、图片)/特效/压缩/转GIF/合成/拼接/转场等功能、图片内容修整/美颜/裁剪/压缩/合成/转场等功能。"
                                )
                                // Shows the storage rationale.
                                rationaleDialog.show()
                            }
                        // Schedules the rationale on the imageCrop view.
                        binding!!.imageCrop.postDelayed(showRationale, 20)
                        // Requests WRITE and READ and gets one combined result.
                        rxPermissions
                            .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .subscribe { granted ->
                                binding?.imageCrop?.removeCallbacks(showRationale)
                                // Stores the combined result.
                                AppHelper.setLoginShownFlag(granted)
                                // Closes the rationale if it is open.
                                if (rationaleDialog.isShowing) {
                                    rationaleDialog.dismiss()
                                }
                                // Only a full grant opens the screen.
                                if (granted) {
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            VideoImgMultiLocalActivity::class.java
                                        )
                                    )
                                }
                            }.also { disposables.add(it) }
                    }
                    // Makes the confirm dialog visible.
                    confirmDialog.showDialog(requireActivity())
                }
            }
            // Storage-gated tile for VideoImgTransitionActivity.
            imageTransition.setOnClickListener {
                // Only the write permission is checked for the gate.
                val hasSaveStoragePermission =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                // The branch depends on this stored value.
                AppHelper.setLoginShownFlag(hasSaveStoragePermission)
                // If the flag reads true, no dialog is shown.
                if (AppHelper.isLoginShown()) {
                    // Opens the image transition screen directly.
                    startActivity(Intent(requireContext(), VideoImgTransitionActivity::class.java))
                } else {
                    // The title and accept action are set on the shared dialog before it is shown.
                    confirmDialog.setContent(
                        requireActivity(),
                        "图片转场功能",
                        "该功能需要获取存储权限，是否允许？",
                        "同意"
                    ) {
                        // The confirm dialog leaves the screen first.
                        confirmDialog.dismiss()

                        // Re-checks the permission at acceptance.
                        AppHelper.setLoginShownFlag(
                            ContextCompat.checkSelfPermission(
                                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        )

                        // This instance is both posted and later cancelled by reference.
                        val showRationale =
                            Runnable {
                                //展示权限说明框
                                rationaleDialog.setContent(
                                    "存储权限说明",
                                    "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导出/导入游记、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、视频裁剪/画质调整(视频、图片)/特效/压缩/转GIF/合成/拼接/转场等功能、图片内容修整/美颜/裁剪/压缩/合成/转场等功能。"
                                )
                                // Displays the rationale once the delay elapses.
                                rationaleDialog.show()
                            }
                        // Posted on the imageCrop view with a 20 ms delay.
                        binding!!.imageCrop.postDelayed(showRationale, 20)
                        // Asks for both storage permissions in one request.
                        rxPermissions
                            .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .subscribe { granted ->
                                binding?.imageCrop?.removeCallbacks(showRationale)
                                // Records the answer for the pair.
                                AppHelper.setLoginShownFlag(granted)
                                // Dismisses the rationale only when it is showing.
                                if (rationaleDialog.isShowing) {
                                    rationaleDialog.dismiss()
                                }
                                // Launches on grant; a denial ends the flow quietly.
                                if (granted) {
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            VideoImgTransitionActivity::class.java
                                        )
                                    )
                                }
                            }.also { disposables.add(it) }
                    }
                    // Shows the dialog for this tile.
                    confirmDialog.showDialog(requireActivity())
                }
            }
            // Storage-gated tile for VideoPicFiltersActivity.
            pictureFilters.setOnClickListener {
                // The write permission decides the direct path.
                val hasSaveStoragePermission =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                // Stores the current state before the branch reads it.
                AppHelper.setLoginShownFlag(hasSaveStoragePermission)
                // Chooses between a direct launch and the dialogs.
                if (AppHelper.isLoginShown()) {
                    // Opens the filters screen when the permission is held.
                    startActivity(Intent(requireContext(), VideoPicFiltersActivity::class.java))
                } else {
                    // Sets the filter title on the shared dialog.
                    confirmDialog.setContent(
                        requireActivity(),
                        "图片滤镜功能",
                        "该功能需要获取存储权限，是否允许？",
                        "同意"
                    ) {
                        // Dismissing first keeps the dialogs from overlapping.
                        confirmDialog.dismiss()

                        // Refreshes the flag at acceptance.
                        AppHelper.setLoginShownFlag(
                            ContextCompat.checkSelfPermission(
                                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        )

                        // Fires after 20 ms unless removeCallbacks runs first.
                        val showRationale =
                            Runnable {
                                //展示权限说明框
                                rationaleDialog.setContent(
                                    "存储权限说明",
                                    "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导出/导入游记、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、视频裁剪/画质调整(视频、图片)/特效/压缩/转GIF/合成/拼接/转场等功能、图片内容修整/美颜/裁剪/压缩/合成/转场等功能。"
                                )
                                // Makes the rationale visible.
                                rationaleDialog.show()
                            }
                        // The rationale's post uses the imageCrop view's queue.
                        binding!!.imageCrop.postDelayed(showRationale, 20)
                        // The pair of storage permissions is requested together.
                        rxPermissions
                            .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .subscribe { granted ->
                                binding?.imageCrop?.removeCallbacks(showRationale)
                                // Stores the result of the request.
                                AppHelper.setLoginShownFlag(granted)
                                // Hides the rationale if it was shown.
                                if (rationaleDialog.isShowing) {
                                    rationaleDialog.dismiss()
                                }
                                // A full grant opens VideoPicFiltersActivity.
                                if (granted) {
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            VideoPicFiltersActivity::class.java
                                        )
                                    )
                                }
                            }.also { disposables.add(it) }
                    }
                    // Shows the confirm dialog.
                    confirmDialog.showDialog(requireActivity())
                }
            }
            // Storage-gated tile for VideoCropActivity, the first of the video tiles; it uses the
            // same flow as the image tiles.
            videoCrop.setOnClickListener {
                // Only the write permission is tested.
                val hasSaveStoragePermission =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                // Stores the result, which the next line reads back.
                AppHelper.setLoginShownFlag(hasSaveStoragePermission)
                // The direct path is taken when the flag is true.
                if (AppHelper.isLoginShown()) {
                    // Opens the video crop screen.
                    startActivity(Intent(requireContext(), VideoCropActivity::class.java))
                } else {
                    // Sets the video crop title and the request action on the shared dialog.
                    confirmDialog.setContent(
                        requireActivity(),
                        "视频裁剪功能",
                        "该功能需要获取存储权限，是否允许？",
                        "同意"
                    ) {
                        // Closes the confirm dialog first.
                        confirmDialog.dismiss()

                        // Refreshes the flag at acceptance.
                        AppHelper.setLoginShownFlag(
                            ContextCompat.checkSelfPermission(
                                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        )

                        // Built per accept so that it can be cancelled by reference.
                        val showRationale =
                            Runnable {
                                //展示权限说明框
                                rationaleDialog.setContent(
                                    "存储权限说明",
                                    "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导出/导入游记、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、视频裁剪/画质调整(视频、图片)/特效/压缩/转GIF/合成/拼接/转场等功能、图片内容修整/美颜/裁剪/压缩/合成/转场等功能。"
                                )
                                // Shows the storage rationale.
                                rationaleDialog.show()
                            }
                        // Post and cancel both use the imageCrop view.
                        binding!!.imageCrop.postDelayed(showRationale, 20)
                        // One Boolean comes back for both permissions.
                        rxPermissions
                            .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .subscribe { granted ->
                                binding?.imageCrop?.removeCallbacks(showRationale)
                                // Stores the combined answer.
                                AppHelper.setLoginShownFlag(granted)
                                // Dismisses only a rationale that is showing.
                                if (rationaleDialog.isShowing) {
                                    rationaleDialog.dismiss()
                                }
                                // Launches VideoCropActivity on a full grant.
                                if (granted) {
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            VideoCropActivity::class.java
                                        )
                                    )
                                }
                            }.also { disposables.add(it) }
                    }
                    // Displays the confirm dialog for video crop.
                    confirmDialog.showDialog(requireActivity())
                }
            }
            // Storage-gated tile for VideoEffectsActivity.
            videoEffects.setOnClickListener {
                // Checks the write permission on each tap.
                val hasSaveStoragePermission =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                // The branch reads this value back.
                AppHelper.setLoginShownFlag(hasSaveStoragePermission)
                // A held permission opens the screen at once.
                if (AppHelper.isLoginShown()) {
                    // Direct launch of the effects screen.
                    startActivity(Intent(requireContext(), VideoEffectsActivity::class.java))
                } else {
                    // Puts this tile's title and action on the shared dialog.
                    confirmDialog.setContent(
                        requireActivity(),
                        "视频特效功能",
                        "该功能需要获取存储权限，是否允许？",
                        "同意"
                    ) {
                        // The confirm dialog closes on accept.
                        confirmDialog.dismiss()

                        // The flag is refreshed at acceptance.
                        AppHelper.setLoginShownFlag(
                            ContextCompat.checkSelfPermission(
                                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        )

                        // The rationale runnable is created per accept.
                        val showRationale =
                            Runnable {
                                //展示权限说明框
                                rationaleDialog.setContent(
                                    "存储权限说明",
                                    "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导出/导入游记、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、视频裁剪/画质调整(视频、图片)/特效/压缩/转GIF/合成/拼接/转场等功能、图片内容修整/美颜/裁剪/压缩/合成/转场等功能。"
                                )
                                // Shows the rationale after the delay.
                                rationaleDialog.show()
                            }
                        // The 20 ms post goes to the imageCrop view.
                        binding!!.imageCrop.postDelayed(showRationale, 20)
                        // WRITE and READ are requested as a pair.
                        rxPermissions
                            .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .subscribe { granted ->
                                binding?.imageCrop?.removeCallbacks(showRationale)
                                // Stores the answer.
                                AppHelper.setLoginShownFlag(granted)
                                // Closes the rationale if it is visible.
                                if (rationaleDialog.isShowing) {
                                    rationaleDialog.dismiss()
                                }
                                // Only a grant opens the effects screen.
                                if (granted) {
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            VideoEffectsActivity::class.java
                                        )
                                    )
                                }
                            }.also { disposables.add(it) }
                    }
                    // Shows the confirm dialog.
                    confirmDialog.showDialog(requireActivity())
                }
            }
            // Storage-gated tile for VideoPictureQualityActivity.
            videoPictureQuality.setOnClickListener {
                // The write permission alone decides the path.
                val hasSaveStoragePermission =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                // Stored before the branch reads it.
                AppHelper.setLoginShownFlag(hasSaveStoragePermission)
                // The direct path applies when the flag is true.
                if (AppHelper.isLoginShown()) {
                    // Opens the video quality screen.
                    startActivity(Intent(requireContext(), VideoPictureQualityActivity::class.java))
                } else {
                    // Sets the video quality title on the shared dialog.
                    confirmDialog.setContent(
                        requireActivity(),
                        "视频画质调整功能",
                        "该功能需要获取存储权限，是否允许？",
                        "同意"
                    ) {
                        // Closes the confirm dialog first.
                        confirmDialog.dismiss()
                        // Re-checks the permission at acceptance.
                        AppHelper.setLoginShownFlag(
                            ContextCompat.checkSelfPermission(
                                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        )

                        // This runnable is posted below and cancelled by reference.
                        val showRationale =
                            Runnable {
                                //展示权限说明框
                                rationaleDialog.setContent(
                                    "存储权限说明",
                                    "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导出/导入游记、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、视频裁剪/画质调整(视频、图片)/特效/压缩/转GIF/合成/拼接/转场等功能、图片内容修整/美颜/裁剪/压缩/合成/转场等功能。"
                                )
                                // Shows the rationale.
                                rationaleDialog.show()
                            }
                        // Posted on the imageCrop view.
                        binding!!.imageCrop.postDelayed(showRationale, 20)
                        // Requests both storage permissions.
                        rxPermissions
                            .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .subscribe { granted ->
                                binding?.imageCrop?.removeCallbacks(showRationale)
                                // Records the combined result.
                                AppHelper.setLoginShownFlag(granted)
                                // Dismisses the rationale if it is open.
                                if (rationaleDialog.isShowing) {
                                    rationaleDialog.dismiss()
                                }
                                // A full grant launches the screen.
                                if (granted) {
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            VideoPictureQualityActivity::class.java
                                        )
                                    )
                                }
                            }.also { disposables.add(it) }
                    }
                    // Shows the confirm dialog.
                    confirmDialog.showDialog(requireActivity())
                }
            }
            // Storage-gated tile for VideoCompressActivity.
            videoCompress.setOnClickListener {
                // The write permission is read on each tap.
                val hasSaveStoragePermission =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                // The stored flag drives the next line.
                AppHelper.setLoginShownFlag(hasSaveStoragePermission)
                // Takes the direct path when the flag is true.
                if (AppHelper.isLoginShown()) {
                    // Opens the video compress screen.
                    startActivity(Intent(requireContext(), VideoCompressActivity::class.java))
                } else {
                    // Configures the shared dialog for video compress.
                    confirmDialog.setContent(
                        requireActivity(),
                        "视频压缩功能",
                        "该功能需要获取存储权限，是否允许？",
                        "同意"
                    ) {
                        // The confirm dialog closes first.
                        confirmDialog.dismiss()

                        // Refreshes the flag at acceptance.
                        AppHelper.setLoginShownFlag(
                            ContextCompat.checkSelfPermission(
                                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        )

                        // Created per accept so that it can be cancelled by reference.
                        val showRationale =
                            Runnable {
                                //展示权限说明框
                                rationaleDialog.setContent(
                                    "存储权限说明",
                                    "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导出/导入游记、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、视频裁剪/画质调整(视频、图片)/特效/压缩/转GIF/合成/拼接/转场等功能、图片内容修整/美颜/裁剪/压缩/合成/转场等功能。"
                                )
                                // Shows the rationale.
                                rationaleDialog.show()
                            }
                        // Posted on the imageCrop view after 20 ms.
                        binding!!.imageCrop.postDelayed(showRationale, 20)
                        // Both permissions are requested in one call.
                        rxPermissions
                            .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .subscribe { granted ->
                                binding?.imageCrop?.removeCallbacks(showRationale)
                                // Stores the result.
                                AppHelper.setLoginShownFlag(granted)
                                // Closes the rationale only if it is showing.
                                if (rationaleDialog.isShowing) {
                                    rationaleDialog.dismiss()
                                }
                                // Launches on a full grant.
                                if (granted) {
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            VideoCompressActivity::class.java
                                        )
                                    )
                                }
                            }.also { disposables.add(it) }
                    }
                    // Shows the confirm dialog.
                    confirmDialog.showDialog(requireActivity())
                }
            }
            // Storage-gated tile for VideoToGifActivity.
            videoToGif.setOnClickListener {
                // Checks only the write permission.
                val hasSaveStoragePermission =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                // Stores the result for the branch.
                AppHelper.setLoginShownFlag(hasSaveStoragePermission)
                // The direct path applies when the flag is true.
                if (AppHelper.isLoginShown()) {
                    // Opens the GIF screen.
                    startActivity(Intent(requireContext(), VideoToGifActivity::class.java))
                } else {
                    // Sets the GIF title and request action on the shared dialog.
                    confirmDialog.setContent(
                        requireActivity(),
                        "视频转GIF功能",
                        "该功能需要获取存储权限，是否允许？",
                        "同意"
                    ) {
                        // The confirm dialog closes on accept.
                        confirmDialog.dismiss()

                        // Re-reads the grant at acceptance.
                        AppHelper.setLoginShownFlag(
                            ContextCompat.checkSelfPermission(
                                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        )

                        // The runnable is cancelled by reference in the answer.
                        val showRationale =
                            Runnable {
                                //展示权限说明框
                                rationaleDialog.setContent(
                                    "存储权限说明",
                                    "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导出/导入游记、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、视频裁剪/画质调整(视频、图片)/特效/压缩/转GIF/合成/拼接/转场等功能、图片内容修整/美颜/裁剪/压缩/合成/转场等功能。"
                                )
                                // Shows the rationale.
                                rationaleDialog.show()
                            }
                        // Posted on the imageCrop view.
                        binding!!.imageCrop.postDelayed(showRationale, 20)
                        // Requests WRITE and READ together.
                        rxPermissions
                            .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .subscribe { granted ->
                                binding?.imageCrop?.removeCallbacks(showRationale)
                                // Stores the answer.
                                AppHelper.setLoginShownFlag(granted)
                                // Dismisses the rationale if it was shown.
                                if (rationaleDialog.isShowing) {
                                    rationaleDialog.dismiss()
                                }
                                // Only a grant opens the GIF screen.
                                if (granted) {
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            VideoToGifActivity::class.java
                                        )
                                    )
                                }
                            }.also { disposables.add(it) }
                    }
                    // Shows the confirm dialog.
                    confirmDialog.showDialog(requireActivity())
                }
            }
            // The WebP tile has the same storage gate: it opens directly with the permission, else
            // once RxPermissions reports it granted.
            videoWebp.setOnClickListener {
                // Stores the write-permission state through AppHelper, as the other gated tiles do
                // before branching.
                AppHelper.setLoginShownFlag(
                    ContextCompat.checkSelfPermission(
                        requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                )
                // A true flag leads straight to VideoToWebpActivity.
                if (AppHelper.isLoginShown()) {
                    // Opens the WebP screen at once.
                    startActivity(Intent(requireContext(), VideoToWebpActivity::class.java))
                } else {
                    // Unlike the other gated tiles, this one shows no confirm dialog and no
                    // rationale: the system prompt appears right after the tap.
                    rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe { granted ->
                            AppHelper.setLoginShownFlag(granted)
                            // A false answer, including a grant of only one of the two
                            // permissions, does nothing.
                            if (granted) {
                                // Launches only after both permissions are granted.
                                startActivity(Intent(requireContext(), VideoToWebpActivity::class.java))
                            }
                        }.also { disposables.add(it) }
                }
            }
            // Storage-gated tile for VideoMultiLocalActivity.
            videoMultiLocal.setOnClickListener {
                // Only the write permission is checked.
                val hasSaveStoragePermission =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                // Stores the check result before the branch.
                AppHelper.setLoginShownFlag(hasSaveStoragePermission)
                // The direct path applies when the flag is true.
                if (AppHelper.isLoginShown()) {
                    // Opens the video merge screen.
                    startActivity(Intent(requireContext(), VideoMultiLocalActivity::class.java))
                } else {
                    // Sets this tile's title and action on the shared dialog.
                    confirmDialog.setContent(
                        requireActivity(),
                        "视频合成功能",
                        "该功能需要获取存储权限，是否允许？",
                        "同意"
                    ) {
                        // Closes the confirm dialog first.
                        confirmDialog.dismiss()

                        // Refreshes the flag at acceptance.
                        AppHelper.setLoginShownFlag(
                            ContextCompat.checkSelfPermission(
                                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        )

                        // Created per accept so that only its own post is cancelled.
                        val showRationale =
                            Runnable {
                                //展示权限说明框
                                rationaleDialog.setContent(
                                    "存储权限说明",
                                    "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导出/导入游记、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、视频裁剪/画质调整(视频、图片)/特效/压缩/转GIF/合成/拼接/转场等功能、图片内容修整/美颜/裁剪/压缩/合成/转场等功能。"
                                )
                                // Shows the rationale.
                                rationaleDialog.show()
                            }
                        // Posted on the imageCrop view.
                        binding!!.imageCrop.postDelayed(showRationale, 20)
                        // Requests both storage permissions.
                        rxPermissions
                            .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .subscribe { granted ->
                                binding?.imageCrop?.removeCallbacks(showRationale)
                                // Records the result.
                                AppHelper.setLoginShownFlag(granted)
                                // Closes the rationale if it is open.
                                if (rationaleDialog.isShowing) {
                                    rationaleDialog.dismiss()
                                }
                                // Launches on a full grant.
                                if (granted) {
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            VideoMultiLocalActivity::class.java
                                        )
                                    )
                                }
                            }.also { disposables.add(it) }
                    }
                    // Shows the confirm dialog.
                    confirmDialog.showDialog(requireActivity())
                }
            }
            // Storage-gated tile for VideoStackActivity.
            videoStack.setOnClickListener {
                // Checks the write permission fresh on each tap.
                val hasSaveStoragePermission =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                // Stores the result, which the next line reads.
                AppHelper.setLoginShownFlag(hasSaveStoragePermission)
                // A true flag means a direct launch.
                if (AppHelper.isLoginShown()) {
                    // Opens the video stacking screen.
                    startActivity(Intent(requireContext(), VideoStackActivity::class.java))
                } else {
                    // Configures the shared dialog with the stacking title.
                    confirmDialog.setContent(
                        requireActivity(),
                        "视频拼接功能",
                        "该功能需要获取存储权限，是否允许？",
                        "同意"
                    ) {
                        // The confirm dialog closes first.
                        confirmDialog.dismiss()

                        // Refreshes the flag at acceptance.
                        AppHelper.setLoginShownFlag(
                            ContextCompat.checkSelfPermission(
                                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        )

                        // The runnable is posted below and cancelled by reference.
                        val showRationale =
                            Runnable {
                                //展示权限说明框
                                rationaleDialog.setContent(
                                    "存储权限说明",
                                    "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导出/导入游记、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、视频裁剪/画质调整(视频、图片)/特效/压缩/转GIF/合成/拼接/转场等功能、图片内容修整/美颜/裁剪/压缩/合成/转场等功能。"
                                )
                                // Shows the rationale.
                                rationaleDialog.show()
                            }
                        // Posted on the imageCrop view after 20 ms.
                        binding!!.imageCrop.postDelayed(showRationale, 20)
                        // Requests WRITE and READ together.
                        rxPermissions
                            .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .subscribe { granted ->
                                binding?.imageCrop?.removeCallbacks(showRationale)
                                // Stores the combined result.
                                AppHelper.setLoginShownFlag(granted)
                                // Dismisses the rationale only if it is visible.
                                if (rationaleDialog.isShowing) {
                                    rationaleDialog.dismiss()
                                }
                                // A full grant opens VideoStackActivity.
                                if (granted) {
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            VideoStackActivity::class.java
                                        )
                                    )
                                }
                            }.also { disposables.add(it) }
                    }
                    // Shows the confirm dialog.
                    confirmDialog.showDialog(requireActivity())
                }
            }
            // Storage-gated tile for VideoTransitionActivity, the last of the video tiles.
            videoTransition.setOnClickListener {
                // Only the write permission decides the direct path.
                val hasSaveStoragePermission =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                // Stored before the branch reads it.
                AppHelper.setLoginShownFlag(hasSaveStoragePermission)
                // The direct path applies when the flag is true.
                if (AppHelper.isLoginShown()) {
                    // Opens the video transition screen.
                    startActivity(Intent(requireContext(), VideoTransitionActivity::class.java))
                } else {
                    // Sets the transition title and action on the shared dialog.
                    confirmDialog.setContent(
                        requireActivity(),
                        "视频转场功能",
                        "该功能需要获取存储权限，是否允许？",
                        "同意"
                    ) {
                        // Closes the confirm dialog on accept.
                        confirmDialog.dismiss()

                        // Re-checks the permission at acceptance.
                        AppHelper.setLoginShownFlag(
                            ContextCompat.checkSelfPermission(
                                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        )

                        // Built per accept so that it can be cancelled by reference.
                        val showRationale =
                            Runnable {
                                //展示权限说明框
                                rationaleDialog.setContent(
                                    "存储权限说明",
                                    "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导出/导入游记、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、视频裁剪/画质调整(视频、图片)/特效/压缩/转GIF/合成/拼接/转场等功能、图片内容修整/美颜/裁剪/压缩/合成/转场等功能。"
                                )
                                // Shows the rationale.
                                rationaleDialog.show()
                            }
                        // Posted on the imageCrop view.
                        binding!!.imageCrop.postDelayed(showRationale, 20)
                        // Requests both storage permissions.
                        rxPermissions
                            .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .subscribe { granted ->
                                binding?.imageCrop?.removeCallbacks(showRationale)
                                // Records the answer.
                                AppHelper.setLoginShownFlag(granted)
                                // Closes the rationale if it is showing.
                                if (rationaleDialog.isShowing) {
                                    rationaleDialog.dismiss()
                                }
                                // Launches only on a full grant.
                                if (granted) {
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            VideoTransitionActivity::class.java
                                        )
                                    )
                                }
                            }.also { disposables.add(it) }
                    }
                    // Shows the confirm dialog.
                    confirmDialog.showDialog(requireActivity())
                }
            }
            // Opens the wallpaper screen directly; this is the same screen the wallpaper-gated
            // tiles above offer from their dialog.
            wallpaper.setOnClickListener {
                startActivity(Intent(requireContext(), KWallpaperActivity::class.java))
            }
            // Opens KIMGWallpaperActivity with no permission check, even though the other image
            // tiles require storage.
            imageWallpaper.setOnClickListener {
                startActivity(Intent(requireContext(), KIMGWallpaperActivity::class.java))
            }
            // Storage-gated tile for MinePictureAdjustmentActivity; it uses the same flow as
            // pictureBeauty but opens a different screen.
            pictureAdjustment.setOnClickListener {
                // Only the write permission is checked.
                val hasSaveStoragePermission =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                // Stores the result for the branch.
                AppHelper.setLoginShownFlag(hasSaveStoragePermission)
                // The direct path applies when the flag is true.
                if (AppHelper.isLoginShown()) {
                    // Opens the picture adjustment screen.
                    startActivity(Intent(requireContext(), MinePictureAdjustmentActivity::class.java))
                } else {
                    // Its title matches the beauty theme, but the accept action leads to
                    // MinePictureAdjustmentActivity.
                    confirmDialog.setContent(
                        requireActivity(),
                        "图片美颜功能",
                        "该功能需要获取存储权限，是否允许？",
                        "同意"
                    ) {
                        // Closes the confirm dialog first.
                        confirmDialog.dismiss()
                        // Refreshes the flag at acceptance.
                        AppHelper.setLoginShownFlag(
                            ContextCompat.checkSelfPermission(
                                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        )

                        // Like pictureQuality, this rationale text omits the content-retouch entry
                        // from the image list.
                        val showRationale =
                            Runnable {
                                //展示权限说明框
                                rationaleDialog.setContent(
                                    "存储权限说明",
                                    "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导出/导入游记、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、视频裁剪/画质调整(视频、图片)/特效/压缩/转GIF/合成/拼接/转场等功能、图片美颜/裁剪/压缩/合成/转场等功能。"
                                )
                                // Shows the rationale after the delay.
                                rationaleDialog.show()
                            }
                        // Posted on the imageCrop view, matching the cancel in the answer.
                        binding!!.imageCrop.postDelayed(showRationale, 20)
                        // Requests both storage permissions together.
                        rxPermissions
                            .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .subscribe { granted ->
                                binding?.imageCrop?.removeCallbacks(showRationale)
                                // Stores the combined result.
                                AppHelper.setLoginShownFlag(granted)
                                // Dismisses the rationale only if it was shown.
                                if (rationaleDialog.isShowing) {
                                    rationaleDialog.dismiss()
                                }
                                // A full grant opens MinePictureAdjustmentActivity; a denial
                                // leaves the grid as it is.
                                if (granted) {
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            MinePictureAdjustmentActivity::class.java
                                        )
                                    )
                                }
                            }.also { disposables.add(it) }
                    }
                    // Shows the confirm dialog for this tile.
                    confirmDialog.showDialog(requireActivity())
                }
            }
        }
    }

    /**
     * EventBus calls this method for each posted AppLoginEvent, but only while this object is
     * registered with EventBus. The event's contents are ignored, and the call just passes on to
     * refreshData().
     */
    @Subscribe
    fun wxLoginEvent(wxLoginEvent: AppLoginEvent) {
        refreshData()
    }

    companion object
}
