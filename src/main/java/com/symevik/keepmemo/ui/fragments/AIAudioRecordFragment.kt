/*
 * Records audio from the microphone, prices it in coins per 15-minute unit, uploads it to Bmob
 * cloud storage and turns it into text in the language picked from a three-column grid. A first
 * record click starts AudioRecorder and a chronometer. A second click stops both, computes rmbPay
 * and prepares playback. The upload click checks the coin balance, uploads the file, asks
 * AppHelper to start transcription, then polls through WeakHandler every 300 ms until text
 * arrives. On success coins are deducted and the remote file is deleted; binding, languageAdapter
 * and prePosition are shared by all these steps.
 */
package com.symevik.keepmemo.ui.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import cn.bmob.v3.datatype.BmobFile
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener
import cn.bmob.v3.listener.UploadFileListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import com.symevik.keepmemo.R
import com.symevik.keepmemo.base.base.BaseMVPFragment
import com.symevik.keepmemo.bean.AiAudioBean
import com.symevik.keepmemo.bean.AiAudioLanguageBean
import com.symevik.keepmemo.databinding.FragmentAiAudioRecordBinding
import com.symevik.keepmemo.ui.activitys.MainActivity
import com.symevik.keepmemo.ui.adapter.AiAudioLanguageAdapter
import app.dialog.ConfirmDialog
import app.dialog.MessageDialog
import app.coin.AppHelper
import app.coin.AudioRecorder
import app.coin.PlaybackHelper
import app.coin.PreferenceStore
import app.presenter.ActivityPresenter
import app.util.AppUtils
import app.util.AssetReader
import app.dialog.MessageView
import java.io.File
import java.lang.ref.WeakReference
import java.text.DecimalFormat

/**
 * createContentView must run before any click handler or resetState, because all of them
 * dereference binding and languageAdapter with !!.
 */
class AIAudioRecordFragment : BaseMVPFragment<ActivityPresenter, Any>() {

    companion object

    /**
     * Explains why permissions are needed. It is shown 20 ms after the system request starts and
     * closed once the result arrives.
     */
    private val permissionExplainDialog by lazy {
        MessageDialog(requireContext())
    }

    private val confirmDialog by lazy {
        ConfirmDialog(requireContext())
    }
    /**
     * Created on first use in onPermissionDialogConfirmed, so the fragment must be attached then,
     * since requireActivity throws otherwise.
     */
    private val rxPermissions: RxPermissions? by lazy {
        RxPermissions(requireActivity())
    }

    /**
     * Blocking progress view that stays open through upload, transcription start and polling. Each
     * failure branch and the final delete callback dismiss it.
     */
    private val progressDialog: MessageView by lazy {
        MessageView(requireContext())
    }

    fun dismissProgress(){
        progressDialog.dismiss()
    }


    /**
     * True between the start and stop clicks of onRecordClick. resetState uses it to stop a
     * recording still in progress.
     */
    private var recording = false
    /**
     * Toggled only by onExpandClick and cleared by resetState.
     */
    private var expanded = false
    /**
     * Price of the last recording in coins, kept fractional. It is compared with the balance
     * before upload and rounded by payValueFormat when deducted.
     */
    var rmbPay = 0.0
        private set
    /**
     * Coins per 15-minute unit. It starts at 1399 and becomes 1399 * 4 / 5 = 1119 (integer
     * division drops the .2) when resetState or a finished conversion sees the stored VIP time
     * still ahead.
     */
    var coinCost = 1399
    /**
     * Grid index of the selected language, or -1 before the list is loaded. Item clicks use it to
     * clear the old highlight.
     */
    var prePosition = -1
    /**
     * Empty until a recording is stopped. Play and upload refuse to act while it is empty.
     */
    private var audioPath = ""
    private var aiAudioLanguageBeans: ArrayList<AiAudioLanguageBean> = ArrayList()
    /**
     * Assigned in initLanguageList, so the upload and polling flow must not run before it.
     */
    private lateinit var uiHandler: WeakHandler
    var audioBean: AiAudioBean? = null
    /**
     * Its engineModelType is sent with the uploaded audio. It defaults to the first entry of the
     * asset list.
     */
    var selectedLanguage: AiAudioLanguageBean? = null
    /**
     * Pattern "0" formats to a whole number using DecimalFormat's default half-even rounding, e.g.
     * 1865.33 becomes "1865". The deduction parses this text back to an Int.
     */
    val payValueFormat = DecimalFormat("0")
    val payEndValueFormat = DecimalFormat("0")
    var binding: FragmentAiAudioRecordBinding? = null
        private set
    var languageAdapter: AiAudioLanguageAdapter? = null
        private set

    /**
     * The binding is inflated first because every init step writes to its views. initLanguageList
     * runs before bindListeners so the adapter and selection exist before any click can use them.
     */
    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View {
        binding = FragmentAiAudioRecordBinding.inflate(inflater, parent, false)

        initPresenter()
        initViews()
        initLanguageList()
        bindListeners()

        return binding!!.root
    }

    override fun getRequiredPermissions(): Array<String> {
        return arrayOf("")
    }

    protected fun initPresenter() {
        setPresenter(ActivityPresenter())
    }

    override fun lazyLoad() {
    }

    protected fun initViews() {
    }

    /**
     * Loads the list from the aiAudioLanguage.json asset with Gson into a three-column grid and
     * selects index 0. The list must hold at least one entry, or the index-0 access throws.
     */
    protected fun initLanguageList() {
        uiHandler = WeakHandler(this)
        languageAdapter = AiAudioLanguageAdapter(requireContext())
        val gridLayoutManager = GridLayoutManager(requireContext(), 3)
        val languageFileContent = AssetReader.readAssetText("aiAudioLanguage.json")
        val listType = object : TypeToken<ArrayList<AiAudioLanguageBean>>() {
        }.type
        aiAudioLanguageBeans = Gson().fromJson(languageFileContent, listType)
        prePosition = 0
        val firstLanguage = aiAudioLanguageBeans[0]
        firstLanguage.setSelected(true)
        aiAudioLanguageBeans[0] = firstLanguage
        selectedLanguage = firstLanguage
        languageAdapter!!.setItems(aiAudioLanguageBeans)
        binding!!.rvLanguage.layoutManager = gridLayoutManager
        binding!!.rvLanguage.adapter = languageAdapter
        // resetState reads languageAdapter.items, so it only works after setItems above. It also
        // empties the result box and sets the timer to 00:00:00.
        resetState()
        languageAdapter!!.setListener(object : AiAudioLanguageAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Clicking the already selected item does nothing. Otherwise the old item is
                // unselected and both rows are redrawn, so the highlight moves from the old row to
                // the new one.
                if (prePosition == position) {
                    return
                }
                if (prePosition != -1) {
                    languageAdapter!!.items[prePosition].setSelected(false)
                    languageAdapter!!.notifyItemChanged(prePosition)
                }
                val languageBean = languageAdapter!!.items[position]
                languageBean.setSelected(true)
                selectedLanguage = languageBean
                languageAdapter!!.notifyItemChanged(position)
                prePosition = position
            }
        })
    }

    protected fun bindListeners() {
        // 点击重置按钮
        binding!!.tvReset.setOnClickListener { v -> onResetClick() }
        // 复制文本
        binding!!.tvCopy.setOnClickListener { v -> onCopyClick() }
        // 点击查看更多
        binding!!.tvMore.setOnClickListener { v -> onExpandClick() }
        // 点击编辑
        binding!!.tvEdit.setOnClickListener { v -> onEditClick() }
        // 点击开始录制
        binding!!.tvRecord.setOnClickListener { v -> onRecordClick() }
        // 点击播放
        binding!!.ivPlay.setOnClickListener { v -> onPlayClick() }
        // 点击上传
        binding!!.tvConvert.setOnClickListener { v -> onUploadClick() }
    }

    /**
     * Asks for confirmation only when the result box has text. An empty box just shows a toast.
     */
    private fun onResetClick() {
        val text = binding!!.etResult.text.toString()
        if ((text.isEmpty())) {
            Toast.makeText(requireContext(), "音频转文本内容为空噢，请先录制音频~", Toast.LENGTH_SHORT).show()
        } else {
            confirmDialog.setContent(requireActivity(), "重置数据", "是否重置当前数据", "同意", this::onResetConfirmed)
            confirmDialog.showDialog(requireActivity())
        }
    }

    private fun onResetConfirmed() {
        confirmDialog.dismiss()
        resetState()
    }

    /**
     * Copies the result text to the clipboard, or shows the empty-content toast when nothing has
     * been transcribed.
     */
    private fun onCopyClick() {
        val text = binding!!.etResult.text.toString()
        if ((text.isEmpty())) {
            Toast.makeText(
                requireContext(),
                "音频转文本内容为空噢，请先录制音频~",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            AppUtils.copyToClipboard(text, requireContext())
            Toast.makeText(requireContext(), "复制成功~", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Switches the result area between a height fitted to all text lines and a fixed qb_px_124
     * height. The work is posted to etResult so it runs after pending layout, when lineCount
     * matches the current text.
     */
    private fun onExpandClick() {
        if (!expanded) {
            expanded = true
            binding!!.tvMore.setText("收起")
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            binding!!.etResult.post { expandTextView(params) }
        } else {
            expanded = false
            binding!!.tvMore.setText("查看更多")
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            binding!!.etResult.post { collapseTextView(params) }
        }
    }

    /**
     * The height is lineCount × (lineHeight + lineSpacingExtra) × lineSpacingMultiplier, rounded,
     * plus top and bottom compound padding, plus qb_px_20. Example: 10 lines of 40 px, no extra
     * spacing, multiplier 1 and 8 px padding per side give 400 + 16 = 416 px before qb_px_20 is
     * added.
     */
    private fun expandTextView(params: LinearLayout.LayoutParams) {
        val lineCount = (binding!!.etResult.lineCount.toFloat())
        val lineHeight = (binding!!.etResult.lineHeight.toFloat())
        val spacingExtra = (binding!!.etResult.lineSpacingExtra)
        val textViewHeight =
            Math.round(lineCount * (lineHeight + spacingExtra) * binding!!.etResult.lineSpacingMultiplier)
        val textHeight =
            textViewHeight + binding!!.etResult.compoundPaddingTop + binding!!.etResult.compoundPaddingBottom

        // Weight and side and top margins match collapseTextView, so only the height differs
        // between the two states.
        params.weight = AppUtils.getScreenWidth(requireContext()) * 1f
        params.height = textHeight + resources.getDimensionPixelSize(R.dimen.qb_px_20)
        params.leftMargin = resources.getDimensionPixelSize(R.dimen.qb_px_12)
        params.rightMargin = resources.getDimensionPixelSize(R.dimen.qb_px_12)
        params.topMargin = resources.getDimensionPixelSize(R.dimen.qb_px_20)
        binding!!.layoutResult.layoutParams = params
    }

    private fun collapseTextView(params: LinearLayout.LayoutParams) {
        params.weight = AppUtils.getScreenWidth(requireContext()) * 1f
        params.height = resources.getDimensionPixelSize(R.dimen.qb_px_124)
        params.leftMargin = resources.getDimensionPixelSize(R.dimen.qb_px_12)
        params.rightMargin = resources.getDimensionPixelSize(R.dimen.qb_px_12)
        params.topMargin = resources.getDimensionPixelSize(R.dimen.qb_px_20)
        binding!!.layoutResult.layoutParams = params
    }

    /**
     * Unlocks etResult for editing and relabels the button; resetState locks it again. While there
     * is no text it only shows a toast.
     */
    private fun onEditClick() {
        val text = binding!!.etResult.text.toString()
        if ((text.isEmpty())) {
            Toast.makeText(
                requireContext(),
                "音频转文本内容为空噢，请先录制音频~",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        binding!!.tvEdit.text = "在编"
        binding!!.etResult.isClickable = true
        binding!!.etResult.isEnabled = true
        binding!!.etResult.isFocusableInTouchMode = true
    }

    /**
     * The first click starts a recording if permitted. The second click stops it, prices it and
     * loads the file for playback.
     */
    private fun onRecordClick() {
        if (!recording) {
            // AppHelper.setLoginShownFlag stores whether storage write permission is granted right
            // now. isLoginShown reads that flag back just below as the second condition for
            // starting.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                AppHelper.setLoginShownFlag(true)
            } else {
                AppHelper.setLoginShownFlag(false)
            }
            val isPermissionGranted =
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            // Both the audio permission and that stored flag must hold. Otherwise a confirm dialog
            // leads to onPermissionDialogConfirmed to request them.
            if (isPermissionGranted && AppHelper.isLoginShown()) {
                binding!!.tvRecord.text = "停止录制"
                recording = true
                AudioRecorder.startRecording(requireContext())
                // 设置计时器的基准时间为当前时间
                binding!!.chronometer.base = SystemClock.elapsedRealtime()
                binding!!.chronometer.text = "00:00:00"
                // 开始计时器
                binding!!.chronometer.start()
                // 设置计时器更新监听器
                binding!!.chronometer.onChronometerTickListener =
                    Chronometer.OnChronometerTickListener { chronometer: Chronometer? ->
                        val currentTime = SystemClock.elapsedRealtime()
                        // Builds hh:mm:ss itself with two-digit padding. Example: 3,725,000 ms
                        // gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05".
                        val elapsedMillis = currentTime - binding!!.chronometer.base
                        val hours = elapsedMillis / (60 * 60 * 1000)
                        val minutes = (elapsedMillis - hours * 60 * 60 * 1000) / (60 * 1000)
                        val seconds =
                            (elapsedMillis - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000
                        val timeStr =
                            (if (hours < 10) "0$hours" else hours.toString()) + ":" +
                                    (if (minutes < 10) "0$minutes" else minutes.toString()) + ":" +
                                    (if (seconds < 10) "0$seconds" else seconds.toString())
                        binding!!.chronometer.text = timeStr
                    }
            } else {
                confirmDialog.setContent(requireActivity(), "录制音频权限", "该功能需要获取存储权限和录制音频权限，是否允许？", "同意", this::onPermissionDialogConfirmed)
                confirmDialog.showDialog(requireActivity())
            }
        } else {
            binding!!.tvRecord.text = "开始录制"
            AudioRecorder.stopRecording()
            // 获取当前时间作为计时的结束时间
            binding!!.chronometer.stop()
            val endTime = SystemClock.elapsedRealtime()
            // 计算计时的时长（毫秒）
            val elapsedMillis = endTime - binding!!.chronometer.base
            // 以15分钟为计费单位，余数过半再加一个单位
            var min = elapsedMillis * 1.0 / (1000 * 60 * 15.0)
            // Example: 25 minutes is 1,500,000 ms, or 1.667 units. The remainder of 600,000 ms is
            // at least 450,000, so one unit is added, giving 2.667. At 1399 coins per unit that is
            // 3730.67, shown as "3731".
            if (elapsedMillis % (1000 * 60 * 15) >= (1000 * 60 * 15 / 2)) {
                min++
            }
            val vipEndTime = System.currentTimeMillis()
            // Both branches compute the same price from coinCost. Any discount comes from coinCost
            // having been lowered earlier by resetState or after a conversion.
            if ((PreferenceStore.getMineVipTime() > 0) && (vipEndTime <= PreferenceStore.getMineVipTime())) {
                rmbPay = coinCost * 1.0 * min
                binding!!.tvConvert.text =
                    "音频转文本 消耗" + payValueFormat.format(rmbPay) + "鱼贝"
            } else {
                rmbPay = coinCost * 1.0 * min
                binding!!.tvConvert.text =
                    "音频转文本 消耗" + payValueFormat.format(rmbPay) + "鱼贝"
            }
            // filePath is read after stopRecording. The file goes to PlaybackHelper without
            // starting, and the completion callback restores the play icon.
            audioPath = AudioRecorder.filePath
            if (audioPath.isNotEmpty()) PlaybackHelper.playWithoutAutoStart(
                requireContext(),
                AudioRecorder.filePath,
                object : PlaybackHelper.CompletionListener {
                    override fun onComplete() {
                        binding!!.ivPlay.setImageResource(R.drawable.play)
                    }
                })
            recording = false
        }
    }

    /**
     * Closes the confirm dialog, requests storage read/write and audio permissions, and schedules
     * the explanation 20 ms later. When the result arrives, the pending explanation is cancelled
     * or the open one closed. The combined result, true only if all three were granted, is stored
     * with setLoginShownFlag for onRecordClick to check on the next click.
     */
    private fun onPermissionDialogConfirmed() {
        confirmDialog.dismiss()
        val showExplain = Runnable {
            permissionExplainDialog.setContent(
                "权限说明",
                "我们需要您的录制音频和存储权限，将用于录制音频和音频存储。"
            )
            permissionExplainDialog.show()
        }
        binding!!.tvRecord.postDelayed(showExplain, 20)
        rxPermissions!!.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
        ).subscribe { granted ->
            binding?.tvRecord?.removeCallbacks(showExplain)
            if (permissionExplainDialog.isShowing) {
                permissionExplainDialog.dismiss()
            }
            AppHelper.setLoginShownFlag(granted)
        }
    }

    /**
     * Toggles pause on the prepared file and then sets the icon from isPlaying, so the icon
     * follows PlaybackHelper's state rather than the click.
     */
    private fun onPlayClick() {
        if (audioPath.isEmpty()) {
            Toast.makeText(
                requireContext(),
                "还没有音频文件噢，请录制或从本地选择~",
                Toast.LENGTH_LONG
            ).show()
        } else {
            PlaybackHelper.togglePause()
            if (PlaybackHelper.isPlaying()) {
                binding!!.ivPlay.setImageResource(R.drawable.pause)
            } else {
                binding!!.ivPlay.setImageResource(R.drawable.play)
            }
        }
    }

    /**
     * Needs a recording and a balance of at least the unrounded rmbPay; too few coins leads to
     * onBuyCoinsClick. Otherwise it uploads with BmobFile.uploadblock and starts transcription
     * with the uploaded URL and the selected engineModelType. A taskId of -1 or an upload error
     * closes the progress view with a toast.
     */
    private fun onUploadClick() {
        if (audioPath.isEmpty()) {
            Toast.makeText(requireContext(), "音频内容为空噢，请先录制音频~", Toast.LENGTH_SHORT)
                .show()
            return
        }
        if (rmbPay > PreferenceStore.getVideoCoinNum().toDouble()) {
            confirmDialog.setContent(requireActivity(), "鱼贝不足", "您的鱼贝不足噢，请在任务模块获取！", "去获取", this::onBuyCoinsClick)
            confirmDialog.showDialog(requireActivity())
        } else {
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.setCancelable(false)
            progressDialog.setMessage("请稍候...")
            progressDialog.show()
            val bmobFile = BmobFile(File(audioPath))
            bmobFile.uploadblock(object : UploadFileListener() {
                override fun done(e: BmobException?) {
                    if (e == null) {
                        val aiAudioBean = AiAudioBean()
                        aiAudioBean.engineModelType = selectedLanguage!!.engineModelType
                        aiAudioBean.url = bmobFile.getFileUrl()
                        AppHelper.audioToText(
                            requireContext(),
                            aiAudioBean
                        ) { response ->
                            if (response.taskId == -1L) {
                                progressDialog.dismiss()
                                Toast.makeText(
                                    requireContext(),
                                    "音频转文本出现异常，请稍后再试~",
                                    Toast.LENGTH_SHORT
                                ).show()
                                return@audioToText
                            }
                            // The response is kept with the uploaded URL, which
                            // queryTranscribeResult needs both to poll and to delete the remote
                            // file. Message 1 triggers the first poll after 300 ms.
                            audioBean = response
                            audioBean!!.url = bmobFile.getFileUrl()
                            uiHandler.sendEmptyMessageDelayed(1, 300)
                        }
                    } else {
                        progressDialog.dismiss()
                        Toast.makeText(
                            requireContext(),
                            "音频转文本出现异常，请稍后再试~",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onProgress(value: Int) {
                }
            })
        }
    }

    /**
     * The host activity must be MainActivity, since the cast throws otherwise.
     */
    private fun onBuyCoinsClick() {
        confirmDialog.dismiss()
        (requireActivity() as MainActivity).showMineTab()
    }

    /**
     * Polls the task in audioBean, which onUploadClick must have set. "none" ends with an error
     * toast. An empty result schedules another poll 300 ms later through WeakHandler. Any other
     * text completes the conversion.
     */
    fun queryTranscribeResult() {
        AppHelper.queryAudioToText(requireContext(), audioBean!!) { response ->
            if (response.result == "none") {
                progressDialog.dismiss()
                Toast.makeText(
                    requireContext(),
                    "音频转文本出现异常，请稍后再试~",
                    Toast.LENGTH_SHORT
                ).show()
                return@queryAudioToText
            }
            // 结果未出时稍后再次查询
            if (response.result.isEmpty()) {
                uiHandler.sendEmptyMessageDelayed(1, 300)
                return@queryAudioToText
            }
            // Deducts the rounded price. For example, rmbPay 3730.67 formats as "3731", so a
            // balance of 5000 becomes 1269.
            val payValue = payValueFormat.format(rmbPay)
            val value = Integer.parseInt(payValue)
            val videoCoinNum = PreferenceStore.getVideoCoinNum()
            PreferenceStore.setVideoCoinNum(
                Integer.parseInt(
                    payEndValueFormat.format(videoCoinNum - value)
                )
            )
            // Deletes the uploaded file by URL. Only a successful delete resets the labels, timer,
            // coinCost and default language; either outcome closes the progress view.
            val bmobFile = BmobFile()
            bmobFile.setUrl(audioBean!!.url)
            bmobFile.delete(object : UpdateListener() {
                override fun done(e: BmobException?) {
                    progressDialog.dismiss()
                    if (e == null) {
                        binding!!.tvConvert.text = "音频转文本"
                        binding!!.tvRecord.text = "开始录制"
                        binding!!.chronometer.base = SystemClock.elapsedRealtime()
                        binding!!.chronometer.text = "00:00:00"
                        val vipEndTime = System.currentTimeMillis()
                        if ((PreferenceStore.getMineVipTime() > 0)
                            && (vipEndTime <= PreferenceStore.getMineVipTime())
                        ) {
                            coinCost = 1399 * 4 / 5
                        } else {
                            coinCost = 1399
                        }
                        if (prePosition != -1) {
                            languageAdapter!!.items[prePosition].isSelected = false
                            languageAdapter!!.notifyItemChanged(prePosition)
                        }
                        languageAdapter!!.items[0].isSelected = true
                        languageAdapter!!.notifyItemChanged(0)
                        prePosition = 0
                        selectedLanguage = languageAdapter!!.items[0]
                        Log.i("AARF", "DDD::文件删除成功::")
                    } else {
                        Log.i(
                            "AARF",
                            "DDD::文件删除失败：" + e.errorCode + "," + e.message
                        )
                    }
                }
            })
            // The text is written at once, before the delete callback runs, so it appears whether
            // or not the deletion succeeds.
            binding!!.etResult.setText(response.result)
        }
    }

    /**
     * Returns the screen to its starting state. It stops a running recording, collapses, empties
     * and locks the result box, zeroes the timer and selects language 0 again. coinCost is set to
     * 1119 only while VIP time is active; otherwise it is left unchanged, as are audioPath and
     * rmbPay.
     */
    protected fun resetState() {
        if (recording) {
            AudioRecorder.stopRecording()
            binding!!.chronometer.stop()
        }
        recording = false
        expanded = false
        binding!!.tvMore.setText("查看更多")
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Posted like in onExpandClick so the collapse runs after the pending layout pass.
        binding!!.etResult.post { collapseTextView(params) }
        binding!!.tvRecord.text = "开始录制"
        binding!!.tvEdit.text = "编辑"
        binding!!.etResult.isClickable = false
        binding!!.etResult.isEnabled = false
        binding!!.etResult.setText("")
        binding!!.etResult.isFocusableInTouchMode = false

        binding!!.chronometer.base = SystemClock.elapsedRealtime()
        binding!!.chronometer.text = "00:00:00"
        val endTime = System.currentTimeMillis()
        if ((PreferenceStore.getMineVipTime() > 0) && (endTime <= PreferenceStore.getMineVipTime())) {
            coinCost = 1399 * 4 / 5
            binding!!.tvConvert.setText("音频转文本")
        } else {
            binding!!.tvConvert.setText("音频转文本")
        }
        // Same selection reset as after a conversion: unhighlight prePosition, highlight index 0
        // and redraw both rows.
        if (prePosition != -1) {
            languageAdapter!!.items[prePosition].isSelected = false
            languageAdapter!!.notifyItemChanged(prePosition)
        }
        languageAdapter!!.items[0].isSelected = true
        languageAdapter!!.notifyItemChanged(0)
        prePosition = 0
        selectedLanguage = languageAdapter!!.items[0]
    }


    /**
     * Holds the fragment weakly so a delayed poll message does not keep a closed fragment alive.
     * The no-argument Handler binds to the looper of the thread that creates it, here the one
     * running createContentView.
     */
    private class WeakHandler(exitPayDialog: AIAudioRecordFragment) : Handler() {
        private val fragmentRef: WeakReference<AIAudioRecordFragment> =
            WeakReference(exitPayDialog)
        private val fragment: AIAudioRecordFragment?
            get() = fragmentRef.get()

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                val target = fragment ?: return
                // Polls only while the fragment is added, because queryTranscribeResult calls
                // requireContext, which throws once the fragment is detached.
                if (target.isAdded) {
                    target.queryTranscribeResult()
                }
            }
        }
    }
}
