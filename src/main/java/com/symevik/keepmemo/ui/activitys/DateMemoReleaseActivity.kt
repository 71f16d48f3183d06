/*
 * Lets the user write a memo for the day passed in the "memoDate" extra, with a title, content, a
 * time within that day and an optional audio clip. The clip is either recorded by pressing and
 * holding a button or picked from local storage. Each audio action first checks grants with
 * ContextCompat and stores the storage result in the AppHelper flag. If a grant is missing, a
 * confirm dialog leads to an RxPermissions request. The clip is tracked in audioPath, and the clip
 * loaded into PlaybackHelper is tracked in playerPath. Saving needs this app's live wallpaper,
 * several input checks and a text check, then writes through MemoDao, posts AddMemoEvent and
 * finishes.
 */
package com.symevik.keepmemo.ui.activitys

import android.Manifest
import android.app.WallpaperManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import net.baidu.BaiduAuthClient
import com.tbruyelle.rxpermissions2.RxPermissions
import com.symevik.keepmemo.R
import com.symevik.keepmemo.base.base.NBaseMVPActivity
import com.symevik.keepmemo.bean.KMemo
import com.symevik.keepmemo.databinding.ActivityDateMomeReleaseBinding
import com.symevik.keepmemo.widget.DateTimePickerDialog
import com.symevik.localres.LocalMediaPicker
import com.symevik.localres.MediaTypes
import config.LocalResSourceConfig
import app.dialog.ConfirmDialog
import app.dialog.MessageDialog
import app.coin.AppHelper
import app.coin.AudioRecorder
import app.coin.PlaybackHelper
import engine.ImageLoader
import app.presenter.ActivityPresenter
import app.util.DateUtils
import app.util.AppUtils as Utils
import app.db.MemoDao
import app.event.AddMemoEvent
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.EnumSet
import java.util.Locale

class DateMemoReleaseActivity : NBaseMVPActivity<ActivityPresenter, Any>() {

    /**
     * Built once in initDatePicker during initView; resetPickerTime dereferences it with !!, so it
     * must not be shown before initView runs.
     */
    private var timePicker: DateTimePickerDialog? = null

    /**
     * Set when a recording press starts; stopped on release and again in onDestroy.
     */
    var recordAnimation: AnimationDrawable? = null
    /**
     * Path of the clip attached to the memo, stored as tipMusicPath on save; empty means no audio.
     * Written by a finished recording and by the picker result in onActivityResult.
     */
    var audioPath = ""
    /**
     * Path currently loaded into PlaybackHelper. It is reset to empty when playback completes, so
     * the next play click loads the file again instead of toggling pause.
     */
    private var playerPath = ""
    private var mode = 0 //0显示录制按钮 1显示选择按钮

    /**
     * Shared by the record, storage and wallpaper prompts; every caller sets content and the
     * confirm action again right before showing it.
     */
    private val promptDialog: ConfirmDialog by lazy { ConfirmDialog(this) }

    private val rxPermissions: RxPermissions by lazy { RxPermissions(this) }

    /**
     * Explanation dialog shared by the storage and record permission flows; each result handler
     * dismisses it if it is still showing.
     */
    private val infoDialog: MessageDialog by lazy { MessageDialog(this) }

    /**
     * Limits the picker to the memo day. On the current day the start is the later of now and
     * 06:00, so at 04:30 it opens at 06:00:00 and at 14:20:05 it opens at now. Any other day
     * starts at 06:00:00, and every day ends at 23:59:59.
     */
    private fun initDatePicker() {
        // Compared as text with memoDate below, so the extra must use the same yyyy-MM-dd form for
        // the today case to match.
        val curDate = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        val memoDate = intent.getStringExtra("memoDate")

        val curTimestampStr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
        val sixTimestampStr = "$memoDate 06:00:00"

        val sixTimestamp = DateUtils.getDateTime(sixTimestampStr)
        val curimestamp = DateUtils.getDateTime(curTimestampStr)

        var startDateStr = if (curimestamp < sixTimestamp) {
            sixTimestampStr
        } else {
            curTimestampStr
        }
        // Overrides the now-based choice for any day other than today, so only today can start
        // later than 06:00.
        startDateStr = if (memoDate == curDate) startDateStr else sixTimestampStr

        val endDateStr = "$memoDate 23:59:59"
        // The picked value is cut down to HH:mm:ss and prefixed with memoDate, so tvTime always
        // reads "memoDate HH:mm:ss". onSaveClicked and saveMemo parse that form.
        timePicker = DateTimePickerDialog(this, object : DateTimePickerDialog.TimeSelectCallback {
            override fun onTimeSelected(time: String) {
                val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.CHINA)

                val charTime = timeFormat.format(Date(DateUtils.getDateTime(time)))

                binding.tvTime.setText("$memoDate $charTime")
            }
        }, startDateStr!!, endDateStr)
        timePicker!!.setOutsideCancelable(true)
        timePicker!!.setCancelable(true)
    }

    /**
     * Called only from the text-check callback after every check in onSaveClicked has passed.
     * createTime is the chosen time in seconds, for example 90_061_000 ms becomes 90_061.
     */
    private fun saveMemo(cont: String, memoTitle: String, time: String) {
        val memoDate = intent.getStringExtra("memoDate")

        val kmemo = KMemo()
        kmemo.cont = cont
        kmemo.date = memoDate
        kmemo.time = time
        kmemo.tipMusicPath = audioPath
        kmemo.memoTitle = memoTitle
        val createTimestamp = DateUtils.getDateTime(time)
        kmemo.createTime = createTimestamp  / 1000
        MemoDao(this).addMemo(kmemo)
        // Posted before finish so subscribers can reload their memo lists.
        EventBus.getDefault().post(AddMemoEvent())
        finish()
    }

    override fun createPresenter() {
        setPresenter(ActivityPresenter())
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Binding must be assigned before initDatePicker and bindListeners, since both reach views
        // through it.
        binding = ActivityDateMomeReleaseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initDatePicker()
        // Asks for dark status bar icons over the light layout.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Sizes the spacer view to the status bar height so content starts below it.
        lp.height = Utils.getStatusBarHeight(this)
        binding.statusBarView.layoutParams = lp

        bindListeners()
    }

    private fun bindListeners() {
        val context = this@DateMemoReleaseActivity

        binding.btnBack.setOnClickListener { v -> onCloseClicked(context, v) }
        binding.recordTab.setOnClickListener { v -> onVoiceTabClicked(context, v) }
        binding.localTab.setOnClickListener { v -> onTextTabClicked(context, v) }
        binding.ivPlay.setOnClickListener { v -> onPlayClicked(context, v) }
        binding.btnPickAudio.setOnClickListener { v -> onPickAudioClicked(context, v) }
        // Press-and-hold recording: the press starts recording and the chronometer, and release or
        // cancel stops them and plays the clip back.
        binding.ivRecord.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // isLoginShown() holds the write-storage grant here. Recording starts only
                        // when both it and RECORD_AUDIO are granted.
                        AppHelper.setLoginShownFlag(ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) ==
                                PackageManager.PERMISSION_GRANTED)

                        // Checked on every press, so permissions granted later take effect without
                        // restarting the screen.
                        val rPerm = ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.RECORD_AUDIO
                        ) ==
                                PackageManager.PERMISSION_GRANTED

                        // If either grant is missing, only the prompt is shown; release then fails
                        // the same check and does not try to stop a recording that never began.
                        if (rPerm && AppHelper.isLoginShown()) {
                            binding.ivRecord.setImageResource(R.drawable.mg_voice_gif)
                            recordAnimation = binding.ivRecord.drawable as AnimationDrawable
                            recordAnimation!!.start()
                            AudioRecorder.startRecording(context)
                            binding.chronometer.base = SystemClock.elapsedRealtime()
                            binding.chronometer.start()
                        } else {
                            promptDialog.setContent(context,
                                "录制音频权限",
                                "该功能需要获取存储权限和录制音频权限，是否允许？",
                                "同意"
                            ) {
                                requestRecordPermission(context)
                            }
                            promptDialog.showDialog(context)
                        }
                        // Consuming the down event is what makes the view keep sending the
                        // matching up or cancel event to this listener.
                        return true
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                        // Release repeats the press-time checks, so stopping is gated by the same
                        // conditions as starting.
                        AppHelper.setLoginShownFlag(ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) ==
                                PackageManager.PERMISSION_GRANTED)

                        val rPerm = ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.RECORD_AUDIO
                        ) ==
                                PackageManager.PERMISSION_GRANTED

                        if (rPerm && AppHelper.isLoginShown()) {
                            val recorder = AudioRecorder
                            recorder.stopRecording()
                            binding.chronometer.stop()
                            // Both paths get the new file. A play click right after this then sees
                            // equal paths and toggles the auto-started playback instead of loading
                            // it again.
                            audioPath = recorder.filePath
                            playerPath = recorder.filePath
                            // The fresh clip plays back at once if recording produced a file. On
                            // completion the play icon resets, and playerPath clears so the next
                            // click reloads.
                            if (recorder.filePath.isNotEmpty()) PlaybackHelper.play(context, recorder.filePath, object :
                                PlaybackHelper.CompletionListener {
                                override fun onComplete() {
                                    playerPath = ""
                                    binding.ivPlay.setImageResource(R.drawable.mg_audio_play)
                                }
                            })
                            if (recordAnimation != null) {
                                recordAnimation!!.stop()
                            }
                            binding.ivRecord.setImageResource(R.drawable.mg_voice_record)
                            return true
                        }
                    }
                }

                // Any other touch action is also consumed, so the image view gets no click
                // handling of its own.
                return true
            }
        })

        binding.tvTime.setOnClickListener { v -> resetPickerTime(context, v) }
        binding.btnSave.setOnClickListener { v -> onSaveClicked(context, v) }
    }

    private fun onCloseClicked(context: DateMemoReleaseActivity, v: View) {
        context.finish()
    }

    /**
     * Switches to the recording layout only when coming from picking mode, so repeated taps change
     * nothing.
     */
    private fun onVoiceTabClicked(context: DateMemoReleaseActivity, v: View) {
        if (mode == 1) {
            binding.ivRecordCheck.setImageResource(R.drawable.mg_checked)
            binding.ivLocalCheck.setImageResource(R.drawable.mg_unchecked)
            binding.ivRecord.visibility = View.VISIBLE
            binding.recordTip.visibility = View.VISIBLE
            binding.btnPickAudio.visibility = View.GONE
        }

        mode = 0
    }

    /**
     * Mirror of onVoiceTabClicked: hides the record button and tip and shows the pick button.
     */
    private fun onTextTabClicked(context: DateMemoReleaseActivity, v: View) {
        if (mode == 0) {
            binding.ivRecordCheck.setImageResource(R.drawable.mg_unchecked)
            binding.ivLocalCheck.setImageResource(R.drawable.mg_checked)
            binding.ivRecord.visibility = View.GONE
            binding.recordTip.visibility = View.GONE
            binding.btnPickAudio.visibility = View.VISIBLE
        }

        mode = 1
    }

    /**
     * There are three cases: no clip shows a toast; a clip not yet loaded starts fresh playback;
     * the loaded clip toggles pause.
     */
    private fun onPlayClicked(context: DateMemoReleaseActivity, v: View) {
        if (audioPath.isEmpty()) {
            Toast.makeText(
                context,
                "还没有音频文件噢，请录制或从本地选择~",
                Toast.LENGTH_LONG
            ).show()
            return
        }

        if (audioPath != playerPath) {
            playerPath = audioPath
            PlaybackHelper.play(context, audioPath, object : PlaybackHelper.CompletionListener {
                override fun onComplete() {
                    playerPath = ""
                    binding.ivPlay.setImageResource(R.drawable.mg_audio_play)
                }
            })
        } else {
            PlaybackHelper.togglePause()
        }
        // The icon follows PlaybackHelper's state after the call, so pause shows while playing and
        // play shows otherwise.
        if (PlaybackHelper.isPlaying()) {
            binding.ivPlay.setImageResource(R.drawable.mg_audio_pause)
        } else {
            binding.ivPlay.setImageResource(R.drawable.mg_audio_play)
        }
    }

    /**
     * Opens the local picker for a single 3GPP file under request code 1001, which
     * onActivityResult handles. Without storage grant, the confirm dialog leads to
     * requestStoragePermission.
     */
    private fun onPickAudioClicked(context: DateMemoReleaseActivity, v: View) {
        AppHelper.setLoginShownFlag(ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) ==
                PackageManager.PERMISSION_GRANTED)

        if (AppHelper.isLoginShown()) {
            LocalMediaPicker.from(context)
                .choose(EnumSet.of(MediaTypes.THREEGPP))
                .capture(true)
                .captureStrategy(LocalResSourceConfig(true, "com.symevik.keepmemo", "keepmemo"))
                .imageEngine(ImageLoader())
                .maxSelectable(1)
                .setOnSelectedListener { uriList, pathList ->
                    // 处理选中的结果，返回uri和path的列表
                    onAudioSelected(uriList, pathList)
                }.forResult(1001, "audio")

        } else {
            promptDialog.setContent(context,
                "音频文件权限",
                "该功能需要获取存储权限，是否允许？",
                "同意"
            ) {
                requestStoragePermission(context)
            }
            promptDialog.showDialog(context)
        }
    }

    private fun onAudioSelected(uriList: List<Uri>, pathList: List<String>) {

    }

    /**
     * The explanation is posted 20 ms late and removed when the result arrives. If the request
     * answers almost at once, for example when already granted, the explanation never appears;
     * otherwise it shows next to the system prompt until the result handler dismisses it.
     */
    private fun requestStoragePermission(context: DateMemoReleaseActivity) {
        promptDialog.dismiss()
        val showNotice = Runnable { showStorageExplanation(context) }
        binding.btnPickAudio.postDelayed(showNotice, 20)
        // RxPermissions emits a single boolean that is true only when every listed permission is
        // granted.
        rxPermissions
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).subscribe { granted ->
                binding.btnPickAudio.removeCallbacks(showNotice)
                onStoragePermissionResult(context, granted)
            }
    }

    private fun showStorageExplanation(context: DateMemoReleaseActivity) {
        infoDialog
            .setContent(
                "存储权限说明",
                "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导出/导入游记、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(选择、或分享)、视频裁剪/特效/压缩/转GIF/合成/拼接/转场等功能、图片裁剪/压缩/合成/转场等功能。"
            )
        infoDialog.show()
    }

    /**
     * Stores the combined grant in the AppHelper flag and, on success, opens the same picker as
     * onPickAudioClicked.
     */
    private fun onStoragePermissionResult(context: DateMemoReleaseActivity, granted: Boolean) {
        AppHelper.setLoginShownFlag(granted)
        if (infoDialog.isShowing) {
            infoDialog.dismiss()
        }

        if (granted) {
            LocalMediaPicker.from(context)
                .choose(EnumSet.of(MediaTypes.THREEGPP))
                .capture(true)
                .captureStrategy(LocalResSourceConfig(true, "com.symevik.keepmemo", "keepmemo"))
                .imageEngine(ImageLoader())
                .maxSelectable(1)
                .setOnSelectedListener { uriList, pathList ->
                    // 处理选中的结果，返回uri和path的列表
                    onAudioSelectedAfterPermission(uriList, pathList)
                }.forResult(1001, "audio")
        }
    }

    private fun onAudioSelectedAfterPermission(uriList: List<Uri>, pathList: List<String>) {

    }

    /**
     * Same delayed-explanation pattern as requestStoragePermission, with RECORD_AUDIO added. A
     * grant only updates the flag, so the user must press the record button again to start.
     */
    private fun requestRecordPermission(context: DateMemoReleaseActivity) {
        promptDialog.dismiss()
        val showNotice = Runnable { showRecordExplanation(context) }
        binding.btnPickAudio.postDelayed(showNotice, 20)
        rxPermissions
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            ).subscribe { granted ->
                binding.btnPickAudio.removeCallbacks(showNotice)
                onRecordPermissionResult(context, granted)
            }
    }

    private fun showRecordExplanation(context: DateMemoReleaseActivity) {
        infoDialog
            .setContent(
                "权限说明",
                "我们需要您的录制音频和存储权限，将用于日程备忘音频录制和存储。"
            )
        infoDialog.show()
    }

    private fun onRecordPermissionResult(context: DateMemoReleaseActivity, granted: Boolean) {
        if (infoDialog.isShowing) {
            infoDialog.dismiss()
        }

        AppHelper.setLoginShownFlag(granted)
    }

    /**
     * Opens the picker positioned at the current moment; the allowed range set in initDatePicker
     * still applies.
     */
    private fun resetPickerTime(context: DateMemoReleaseActivity, v: View) {
        var currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
        timePicker!!.showWithDate(currentTime)
    }

    /**
     * Checks run in this order, each stopping at the first failure: this app's live wallpaper, a
     * title of 1 to 50 characters, non-empty content, a chosen time, and a time in the future.
     * Only then is the text sent for checking.
     */
    private fun onSaveClicked(context: DateMemoReleaseActivity, v: View) {

        // verify wallpaper
        val wallpaperInfo = WallpaperManager.getInstance(context).wallpaperInfo
        // WallpaperManager gives null wallpaperInfo for a static wallpaper, so a live wallpaper
        // from this package is required.
        if (wallpaperInfo == null || wallpaperInfo.packageName != context.packageName) {
            promptDialog.setContent(context,
                "备忘提醒设置",
                "该功能需要设置壁纸，是否允许？",
                "同意"
            ) {
                openWallpaperSettings(context)
            }
            promptDialog.showDialog(context)
            return
        }

        val memoTitle: String = binding.etTitle.text.toString()
        if (memoTitle.isEmpty()) {
            Toast.makeText(
                context,
                "请输入备忘标题噢~",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        if (memoTitle.length > 50) {
            Toast.makeText(
                context,
                "标题不能超过50字噢~",
                Toast.LENGTH_LONG
            ).show()
            return
        }

        val cont: String = binding.etContent.text.toString()
        if (cont.isEmpty()) {
            Toast.makeText(
                context,
                "请输入备忘内容噢~",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        val time: String = binding.tvTime.text.toString()
        // tvTime keeps its layout text until the picker callback writes a time, so matching that
        // text means no time was chosen.
        if (time == "选择时间") {
            Toast.makeText(
                context,
                "请选择备忘预计时间噢~",
                Toast.LENGTH_LONG
            ).show()
            return
        }

        val pickerTime: Long = DateUtils.getDateTime(time)
        val currentTime: Long = System.currentTimeMillis()
        // A time equal to now is rejected as well; for example, today's 06:00:00 picked at 09:00
        // fails here.
        if (pickerTime <= currentTime) {
            Toast.makeText(
                context,
                "请选择合理的备忘预计时间噢~",
                Toast.LENGTH_LONG
            ).show()
            return
        }

        // 文本内容检测，"0" 表示通过
        BaiduAuthClient.censorText(memoTitle + cont, object : BaiduAuthClient.CensorCallback{
            override fun onResult(message: String) {
                if (message == "0") {
                    saveMemo(cont, memoTitle, time)
                    return
                }


                // On any other result the returned message is shown and both fields are cleared.
                // The 10 ms post runs this through the button's view queue rather than directly
                // inside the callback.
                binding.btnSave.postDelayed({
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                    binding.etTitle.setText("")
                    binding.etContent.setText("")
                }, 10)
            }
        })
    }


    /**
     * Dismisses the prompt before leaving, so it is not still open on return from the wallpaper
     * screen.
     */
    private fun openWallpaperSettings(context: DateMemoReleaseActivity) {
        promptDialog.dismiss()
        context.startActivity(Intent(context, KWallpaperActivity::class.java))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 选图页回来了，处理选中结果
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            val photos =
                LocalMediaPicker.obtainPathResult(data)
            // The first path becomes the memo clip. playerPath is untouched, so the next play
            // click sees a different path and loads the new file.
            audioPath = photos[0]
        }
    }

    /**
     * Stops the recording animation and the chronometer so neither keeps running after the screen
     * is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (recordAnimation != null) {
            recordAnimation!!.stop()
        }
        binding.chronometer.stop()
    }

    /**
     * Assigned in initView; any access before that throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: ActivityDateMomeReleaseBinding
}
