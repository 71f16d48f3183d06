/*
 * Drives a picture-note editing screen: it keeps a grid of NotePicBean entries, tracks which one
 * is selected, and restyles a row of tab buttons as the user switches edit modes. A new picture
 * goes through onRendPictureIcon, which saves it locally, uploads it with Bmob, runs a content
 * scan and a person count on the upload, deletes the uploaded copy, then inserts a bean at the
 * front of the list and selects it. setResult feeds the current picture string into an
 * InputFileStream whose callbacks save the composed result, and the save's completion work
 * schedules another setResult on the main-thread handler a second later. Tag callbacks and
 * replaceAdjustmentPicture edit the selected or adjusted bean in place and then refresh
 * addAdapter.
 */
package com.symevik.keepmemo.ui.fragments

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.coin.AppHelper
import app.util.AssetReader
import app.util.AppUtils as Utils
import cn.bmob.v3.datatype.BmobFile
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener
import cn.bmob.v3.listener.UploadFileListener
import com.symevik.keepmemo.R
import com.symevik.keepmemo.bean.NotePicBean
import com.symevik.keepmemo.bean.NotePicFaceLipColorBean
import com.symevik.keepmemo.bean.NotePicFilterBean
import com.symevik.keepmemo.bean.PersionNumReq
import com.symevik.keepmemo.bean.ScanImageCheckReq
import com.symevik.keepmemo.bean.TagBean
import com.symevik.keepmemo.databinding.FragmentNotePictureBinding
import com.symevik.keepmemo.ui.adapter.NotePicAddAdapter
import java.io.File

/**
 * Editor state lives in mutable fields shared by the lambdas below. The bean list, the isSelected
 * flag on each bean and curPicUrl are the pieces most methods read and write.
 */
class KNotePictureFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views after they
     * are torn down.
     */
    private var _binding: FragmentNotePictureBinding? = null
    /**
     * Non-null view access that throws a NullPointerException if read before onCreateView or after
     * onDestroyView. Every callback below that touches binding relies on the view still existing
     * when it runs.
     */
    val binding get() = _binding!!
    /**
     * Backing list for the picture grid. New pictures are inserted at index 0, and most callbacks
     * find their target as the first bean whose isSelected is true, so one bean is expected to be
     * selected whenever they run.
     */
    val notePicBeans: ArrayList<NotePicBean> = ArrayList()
    /**
     * Type of the current picture. setNotePicType writes it, and it decides filter and tab
     * behaviour. The values 0, 1 and 2 come from the person count in onRendPictureIcon.
     */
    var notePicType3 = 0

    /** Made with the view in onCreateView. */
    var addAdapter: NotePicAddAdapter? = null
    private lateinit var picturePath: Uri

    private lateinit var loadingDialog: AlertDialog
    /**
     * Bound to the main looper, so the posted runnables run on the UI thread. onDestroy removes
     * any pending filterRunnable posts from it.
     */
    private val mockHandler = Handler(Looper.getMainLooper())
    /**
     * Current picture string. setResult overwrites it first, and the compose callback later
     * replaces it with the Base64 of the converted bytes.
     */
    var curPicUrl: String = ""
    private var curIconUrl: String = ""

    /**
     * Same body as filterRunnable: it re-runs setResult with whatever curPicUrl holds at the
     * moment it fires.
     */
    private val previewRunnable: Runnable = Runnable {
        setResult(curPicUrl)
    }

    /**
     * Posted one second after each save in setResult's saveProper, so it feeds the latest
     * curPicUrl back into the pipeline.
     */
    private val filterRunnable: Runnable = Runnable {
        setResult(curPicUrl)
    }
    private var onShowFilterList: () -> Unit = {}
    var curAdjustmentPicPosition = 0
    var pasterText: String = ""
    private var type15Bean: MutableList<NotePicFaceLipColorBean> = mutableListOf()
    private var type16Bean: MutableList<NotePicFilterBean> = mutableListOf()
    private val picTurnList: MutableList<File> = mutableListOf()
    /**
     * onSelectPicture sets this to 0 in collage mode, and otherwise to the index of the last file
     * in picTurnList.
     */
    private var turnStackIndex = 0
    /**
     * Current edit mode. setEditTab and onSelectPicture write it, and schemeRunnable raises it to
     * at least 1.
     */
    private var pictureType = 0

    private var onSure: () -> Unit = {}
    private var onCancel: () -> Unit = {}
    private var result = ""

    private var onPreviewChange: () -> Unit = {}
    private var onFilterChange: () -> Unit = {}
    private val pictureViewModel = PictureViewModel()

    /** Caption counting state of TextLimitWatcher. */
    var isPendingSave = false
    var pendingIndex = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNotePictureBinding.inflate(inflater, container, false)
        addAdapter = NotePicAddAdapter(requireContext())
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference; binding throws from here until the next onCreateView.
        _binding = null
    }

    override fun onDestroy() {
        // Removes pending filterRunnable posts, so a delayed setResult, which calls requireContext
        // on save, does not run after the fragment is destroyed.
        mockHandler.removeCallbacks(filterRunnable)
        super.onDestroy()
    }

    private fun dismissLoadingDialog() {
        // loadingDialog is lateinit. Without this check, reading it before it is assigned would
        // throw UninitializedPropertyAccessException.
        if (::loadingDialog.isInitialized) {
            loadingDialog.dismiss()
        }
    }

    /**
     * Clamps pictureType to at least 1 before confirming: 0 or a negative value becomes 1, while 2
     * or 3 stay as they are.
     */
    protected val schemeRunnable: Runnable = Runnable {
        if (pictureType < 1) {
            pictureType = 1
        }
        onSure()
    }

    /**
     * Records the chosen mode and position. For PIC_COLLAGE the turn index restarts at 0 and the
     * deletable view is shown. Otherwise it points at the last file in picTurnList: with 4 files
     * it becomes 3, and with an empty list it becomes -1.
     */
    private val onSelectPicture = { type: Int, position: Int ->
        pictureType = type
        curAdjustmentPicPosition = position
        if (pictureType == PIC_COLLAGE) {
            turnStackIndex = 0
            binding.deletableView.visibility = View.VISIBLE
        } else {
            turnStackIndex = picTurnList.size - 1
        }
    }

    private val onTouchIcon = { bitmap: Bitmap ->
        binding.closeImage.setImageBitmap(bitmap)
    }
    /**
     * setNotePicType(3) is overwritten a few lines later by picBean.notePicType, so notePicType3
     * ends up as the bean's own type. callPlusAddPicture runs after callPlusFilterList, so
     * pictureType finishes at 3 and favoriteText is the filled tab.
     */
    private val onPlus = { picBean: NotePicBean ->
        setNotePicType(3)
        result = picBean.notePicUrl ?: ""
        setResult(result)
        pasterText = picBean.notePicUrl ?: ""
        notePicType3 = picBean.notePicType

        binding.pictureList.visibility = View.VISIBLE
        typeLabelList()
        callPlusFilterList();
        callPlusAddPicture()

    }

    /**
     * Upload-and-classify path for a newly rendered picture. The bitmap is written to file,
     * uploaded, scanned and counted for people, and a bean is added only after both checks return.
     * Each network step runs inside the previous step's callback, which fixes their order. The
     * bean argument is ignored.
     */
    private val onRendPictureIcon = { bitmap: Bitmap, file: File, _: NotePicBean ->
        KPictureUtils.saveBitmapToFile(requireContext(), bitmap, file)
        Log.i("DDSSC", "DDD::notePicBeans:file:::" + file.absolutePath + ":" + file.length())

        val imageFile = BmobFile(file)
        imageFile.uploadblock(object : UploadFileListener() {
            override fun done(e: BmobException?) {
                // A null exception means the upload succeeded; the file URL is only available from
                // this point on.
                if (e == null) {
                    Log.i("DDSSC","DDD::notePicBeans:file:message:0000000=getFileUrl:"+ imageFile.fileUrl + ":" )

                    val checkReq = ScanImageCheckReq()
                    checkReq.url = imageFile.fileUrl
                    AppHelper.checkScanImage(requireContext(), checkReq) { scanImage ->
                        run {
                            // Rejects the picture unless all four scan fields equal "pass". Any
                            // other value, including null, counts as a violation.
                            if (scanImage.porn != "pass"
                                || scanImage.terrorism != "pass"
                                || scanImage.live != "pass"
                                ||  scanImage.logo != "pass" ) {

                                // 违规

                                Toast.makeText(requireContext(), "您上传的图片存在违规内容，请更换图片噢~", Toast.LENGTH_LONG).show()
                                // Deletes the rejected upload by its URL. The result is only
                                // logged, and the loading dialog is dismissed without waiting for
                                // it.
                                val rejectedFile = BmobFile()
                                rejectedFile.url = imageFile.fileUrl
                                rejectedFile.delete(object : UpdateListener() {
                                    override fun done(e: BmobException?) {
                                        if (e == null) {
                                            Log.i("AARF","DDD::文件删除成功::")
                                        } else {
                                            Log.i("AARF","DDD::文件删除失败：" + e.errorCode + "," + e.message)
                                        }
                                    }
                                })
                                dismissLoadingDialog()
                                // Leaves the run block, so no bean is added for a rejected
                                // picture.
                                return@run
                            }else{
                                // 合法
                                val checkReq = PersionNumReq()
                                // Two encodings of the same local file. The one read with true is
                                // sent for the person count; the one read with false becomes
                                // pasterText and later the new bean's notePicUrl.
                                checkReq.baseUrl = AssetReader.readBase64(file.absolutePath, true)

                                pasterText = AssetReader.readBase64(file.absolutePath, false)



                                AppHelper.queryPersonNumber(requireContext(), checkReq) { faceModel ->
                                    run {
                                        val picBean = NotePicBean()

                                        // The uploaded copy is deleted as soon as the count
                                        // returns, whatever the count. The loading dialog closes
                                        // when that deletion finishes, not when the UI below is
                                        // updated.
                                        val bmobFile = BmobFile()
                                        bmobFile.url = imageFile.fileUrl
                                        bmobFile.delete(object : UpdateListener() {
                                            override fun done(e: BmobException?) {
                                                dismissLoadingDialog()

                                                if (e == null) {
                                                    Log.i("AARF","DDD::文件删除成功::")
                                                } else {
                                                    Log.i("AARF","DDD::文件删除失败：" + e.errorCode + "," + e.message)
                                                }
                                            }
                                        })
                                        // Maps person_num to notePicType3. A count of 0 gives 0. A
                                        // count of 1 gives 1 only when the first person's is_human
                                        // name equals the expected label, and otherwise 0. Any
                                        // other count, for example 3, gives 2.
                                        when (faceModel.person_num) {
                                            0 -> {
                                                setNotePicType(0)
                                            }
                                            1 -> {
                                                // Reads index 0 of person_info, so a count of 1
                                                // assumes that list is non-empty.
                                                if (faceModel.person_info[0].attributes.is_human.name == "正常人体") {
                                                    setNotePicType(1)
                                                } else {
                                                    setNotePicType(0)
                                                }
                                            }
                                            else -> {
                                                setNotePicType(2)
                                            }
                                        }

                                        // Must follow the when above, since it reads the
                                        // notePicType3 value just set there.
                                        picBean.notePicType = notePicType3
                                        picBean.notePicUrl = pasterText
                                        picBean.isSelected = false



                                        // Newest picture goes first. The next steps clear every
                                        // selection flag and then select index 0, so after
                                        // insertion only this bean is selected.
                                        notePicBeans.add(0, picBean)



                                        for (picBean in notePicBeans) {
                                            picBean.isSelected = false
                                            notePicBeans[notePicBeans.indexOf(picBean)] = picBean
                                        }
                                        notePicBeans[0].isSelected = true
                                        notePicBeans[notePicBeans.indexOf(notePicBeans[0])] = notePicBeans[0]

                                        addAdapter!!.items = notePicBeans
                                        // The column count equals the list size, so every bean
                                        // sits in one row: 3 beans give 3 columns.
                                        val layoutManager =
                                            GridLayoutManager(
                                                requireContext(),
                                                notePicBeans.size,
                                            )
                                        binding.pictureList.layoutManager = layoutManager
                                        binding.pictureList.adapter = addAdapter

                                        Log.i("DDSSC","DDD::notePicBeans:::"+ Utils.getGson().toJson(notePicBeans) + ":" )


                                        binding.deletableView.visibility = View.VISIBLE
                                        // setResult sets curPicUrl to pasterText, so the next line
                                        // loads its bitmap from that same string.
                                        setResult(pasterText)
                                        binding.closeImage.setImageBitmap(AssetReader.loadBitmap(curPicUrl))
                                        // Points adjustment at the new front bean, which
                                        // replaceAdjustmentPicture edits later.
                                        curAdjustmentPicPosition = 0

                                        // Only type 0 pictures get this tab restyle and the
                                        // visible tag list. callShowFilterList acts only for types
                                        // 1 and 2.
                                        if (notePicType3 == 0) {
                                            setEditTab(4)
                                            binding.commentText.setTextColor(Color.parseColor("#FF4F00"))
                                            binding.commentText.setBackgroundResource(R.drawable.bg_oval)
                                            binding.favoriteText.setTextColor(Color.parseColor("#FF4F00"))
                                            binding.favoriteText.setBackgroundResource(R.drawable.bg_oval)
                                            binding.shareText.setTextColor(Color.parseColor("#FF4F00"))
                                            binding.shareText.setBackgroundResource(R.drawable.bg_oval)
                                            binding.moreText.setTextColor(Color.parseColor("#FF4F00"))
                                            binding.moreText.setBackgroundResource(R.drawable.bg_oval)
                                            binding.likeText.setTextColor(Color.parseColor("#ffffff"))
                                            binding.likeText.setBackgroundResource(R.drawable.bg_oval_full)
                                            callShowFilterList()
                                            binding.tagList.visibility = View.VISIBLE
                                        }
                                    }
                                }
                            }
                        }
                    }
                }else{
                    // The upload failed: the dialog closes at once, and the toast is posted 10 ms
                    // later on commentText's message queue.
                    dismissLoadingDialog()
                    binding.commentText.postDelayed(
                        {
                            Toast.makeText(
                                requireContext(),
                                "上传失败，请稍候再试~",
                                Toast.LENGTH_LONG
                            ).show()
                        },
                        10,
                    )
                    Log.i("DDSSC","DDD::notePicBeans:file:message:0000000:" +e.errorCode + "::::" + e.message + ":" )
                }
            }

            override fun onProgress(integer: Int) {
            }
        })
    }
    /**
     * Removes the bean by equals and refreshes the whole grid. The other beans keep their
     * selection flags, so removing the selected bean leaves none selected until something selects
     * another.
     */
    private val onDeleteTag = { _: View, picBean: NotePicBean ->
        notePicBeans.remove(picBean)
        addAdapter!!.notifyDataSetChanged()
    }
    /**
     * Adds the tag to the selected bean unless it is already present. first{} throws
     * NoSuchElementException when no bean is selected, and tags!! throws when the bean's list is
     * null.
     */
    private val onAddTag = { tag: String ->
        val picBean = notePicBeans[notePicBeans.indexOf(notePicBeans.first { it.isSelected })]
        val tags = picBean.tags
        if (!tags!!.contains(tag)) {
            // hideTag is 0 when the block switch is on and 1 when it is off.
            val isBlock = binding.blockSwitch.isChecked
            var hideTag = 1
            if (isBlock) {
                hideTag = 0
            }
            // tags is the bean's own list, so the add already changes the bean; the reassignments
            // below store that same object back.
            tags.add(tag)
            picBean.tags = tags
            picBean.hideTag = hideTag

            notePicBeans[notePicBeans.indexOf(picBean)] = picBean
            addAdapter!!.notifyDataSetChanged()
        }
    }
    /**
     * Separate from notePicType3: typeLabelList reads this field, while setNotePicType writes
     * notePicType3.
     */
    private var notePicType = 0

    /**
     * Sets the bright oval background and the block switch default by label type. TYPE_LABEL turns
     * the switch on, and the light and change label types turn it off. TYPE_WWAN_LIBRARY or any
     * unlisted value leaves both untouched.
     */
    private fun typeLabelList() {
        when (notePicType) {
            PanelLabelFragment.TYPE_LABEL -> {
                binding.brightOval.setBackgroundResource(R.drawable.bg_dark_e1)
                binding.blockSwitch.isChecked = true
            }
            PanelLabelFragment.TYPE_LIGHT_LABEL -> {
                binding.brightOval.setBackgroundResource(R.drawable.bg_dark_74)
                binding.blockSwitch.isChecked = false
            }
            PanelLabelFragment.TYPE_CHANGE_LABEL -> {
                binding.brightOval.setBackgroundResource(R.drawable.bg_dark_09)
                binding.blockSwitch.isChecked = false
            }
            PanelLabelFragment.TYPE_WWAN_LIBRARY -> {
            }
        }
    }

    /**
     * Works like onAddTag but appends every new tag with no duplicate check, so adding ["a"] twice
     * leaves "a" twice in the bean's list. A bean must be selected. The block-switch value goes
     * only onto the local TagBean, not onto the bean.
     */
    private val addTagListener = { newTags: List<String> ->
        val picBean = notePicBeans[notePicBeans.indexOf(notePicBeans.first { it.isSelected })]
        val tagList = TagBean();
        val tags: MutableList<String> = picBean.tags
        if (tags.isNullOrEmpty()) {
            picBean.tags = tags
        }
        val isBlock = binding.blockSwitch.isChecked
        var hideTag = 1
        if (isBlock) {
            hideTag = 0
        }
        tags.addAll(newTags)
        tagList.tags = tags
        tagList.colorIndex = picBean.colorIndex

        tagList.hideTag = hideTag
        picBean.tags = tags
        notePicBeans[notePicBeans.indexOf(picBean)] = picBean

        addAdapter!!.notifyDataSetChanged()
    }
    
    @JvmName("setNotePicType1")
    fun setNotePicType(type: Int) {
        notePicType3 = type
    }

    /**
     * setEditTab(4) matches no branch of its when, so it only records pictureType 4. The explicit
     * styling here makes likeText the filled tab and the other four outlined.
     */
    protected fun callPlusFilterList() {
        setEditTab(4)
        binding.commentText.setTextColor(Color.parseColor("#FF4F00"))
        binding.commentText.setBackgroundResource(R.drawable.bg_oval)
        binding.favoriteText.setTextColor(Color.parseColor("#FF4F00"))
        binding.favoriteText.setBackgroundResource(R.drawable.bg_oval)
        binding.shareText.setTextColor(Color.parseColor("#FF4F00"))
        binding.shareText.setBackgroundResource(R.drawable.bg_oval)
        binding.moreText.setTextColor(Color.parseColor("#FF4F00"))
        binding.moreText.setBackgroundResource(R.drawable.bg_oval)
        binding.likeText.setTextColor(Color.parseColor("#ffffff"))
        binding.likeText.setBackgroundResource(R.drawable.bg_oval_full)
        callShowFilterList()
    }

    /**
     * Same pattern for mode 3: favoriteText becomes filled. commentText is not touched here, so it
     * keeps whatever style it had before.
     */
    protected fun callPlusAddPicture() {
        setEditTab(3)
        binding.shareText.setTextColor(Color.parseColor("#FF4F00"))
        binding.shareText.setBackgroundResource(R.drawable.bg_oval)
        binding.moreText.setTextColor(Color.parseColor("#FF4F00"))
        binding.moreText.setBackgroundResource(R.drawable.bg_oval)
        binding.likeText.setTextColor(Color.parseColor("#FF4F00"))
        binding.likeText.setBackgroundResource(R.drawable.bg_oval)
        binding.favoriteText.setTextColor(Color.parseColor("#ffffff"))
        binding.favoriteText.setBackgroundResource(R.drawable.bg_oval_full)
    }

    private var onTagVisible: () -> Unit = {}
    var colorIndex = 0

    /**
     * Rebuilds the selected bean's tag data and then rebinds the grid, with columns capped at
     * PictureScaleHelper.POSITION_COMPANION, or fewer when the list is shorter. The bean's tags
     * are copied through SimpleBean, cleared, then restored in the loop, where the selected bean
     * matches itself by notePicUrl. Inside this lambda, colorIndex means the parameter and
     * this.colorIndex means the field.
     */
    private val onShowTagList = { simpleBeans: MutableList<TagBean>, colorIndex: Int ->
        var simpleBeans = simpleBeans;
        binding.brightOval.setBackgroundResource(R.drawable.bg_dark)
        binding.blockSwitch.isChecked = true
        var isNew = true
        val picBean = notePicBeans.first { it.isSelected }



        val types: MutableList<PanelLabelFragment.SimpleBean?> = ArrayList<PanelLabelFragment.SimpleBean?>()
        for (tag in picBean.tags) {
            val simpleBean: PanelLabelFragment.SimpleBean = PanelLabelFragment.SimpleBean()
            simpleBean.tag = tag
            types.add(simpleBean)
        }

        picBean.tags = types.map { it?.tag!! }?.toMutableList()
        if (notePicBeans.isNotEmpty()) {
            // Field copy of the bean's color index, clamped so that -2 becomes 0.
            this.colorIndex = picBean.colorIndex

            if (this.colorIndex < 0) {
                this.colorIndex = 0;
            }

            if (picBean.tags.isNullOrEmpty()) {

            } else {
                val newTag = TagBean();
                if (picBean.tags.isNullOrEmpty()) {
                    picBean.tags = mutableListOf()
                }
                newTag.tags = picBean.tags
                newTag.colorIndex = picBean.colorIndex
                newTag.hideTag = picBean.hideTag
                newTag.listPosition = picBean.listPosition
                // Tags are nulled here and set back inside the loop below, when the bean meets
                // itself in the list.
                picBean.tags = null
            }
        }


        picBean.listPosition = notePicBeans.indexOf(notePicBeans.first { it.isSelected })

        val allPics = Array(notePicBeans.size) {""}
        for ((index,p) in notePicBeans.withIndex()) {
            // Every bean must have a localUrl; a null value throws from !!.
            allPics[index] = p.localUrl!!
            // Compares each bean against the selected bean's notePicUrl. On a match it is the
            // selected bean that is updated, not p: it keeps its selection, gets colorIndex 0 and
            // gets a tagList whose entries all take the colorIndex parameter. isNew stays true
            // throughout.
            if (p.notePicUrl == picBean.notePicUrl && p.notePicUrl == picBean.notePicUrl && isNew) {
                picBean.listPosition = index
                picBean.colorIndex = 0
                picBean.isSelected = true
                picBean.tags = types.map { it?.tag!! }?.toMutableList()

                val newTagList: MutableList<TagBean> = ArrayList<TagBean>()
                for (tagBean in simpleBeans) {
                    tagBean.colorIndex = colorIndex
                    newTagList.add(tagBean)
                }
                picBean.tagList = newTagList

            } else {
                // Beans that do not match lose their selection flag; a different bean with the
                // same notePicUrl keeps its flag.
                p.isSelected = false
            }
        }
        Log.i("DDSSC","DDD::notePicBeans:tags:allPics::"+ Utils.getGson().toJson(allPics) + ":" )
        Log.i("DDSSC","DDD::notePicBeans:tags:notePicBeans::"+ Utils.getGson().toJson(notePicBeans) + ":" )
        Log.i("DDSSC","DDD::notePicBeans:tags:types::"+ Utils.getGson().toJson(types) + ":" )

        addAdapter!!.items = notePicBeans
        val layoutManager = GridLayoutManager(
            requireContext(),
            if (notePicBeans.size > PictureScaleHelper.POSITION_COMPANION) PictureScaleHelper.POSITION_COMPANION else notePicBeans.size,
        )
        binding.pictureList.layoutManager = layoutManager
        binding.pictureList.adapter = addAdapter
    }

    /**
     * Stores the text on the selected bean only for types 2 and 3, and ignores all other types.
     * With no selected bean, first{} throws.
     */
    protected val toolRunnable = { text: String, type: Int ->
        if (type == 2 || type == 3) {
            notePicBeans[notePicBeans.indexOf(notePicBeans.first { it.isSelected })].notePicText =
                text
        }
    }
    
    /**
     * Records notePic as curPicUrl, wires three callbacks on a new InputFileStream and hands it to
     * pictureViewModel. Each call builds a fresh stream.
     */
    fun setResult(notePic: String) {
        curPicUrl = notePic
        val notePic1 = InputFileStream(notePic)
        // Writes the bitmap to filepath with the quality and format the stream supplies.
        notePic1.onBuildBitmapFile = BuildBitmapFile {
                bitmap: Bitmap,
                filepath: String,
                quality: Int,
                format: Bitmap.CompressFormat,
            ->
            KPictureUtils.saveBitmapToFile(bitmapfile = bitmap,
                pictureQuality = quality,
                filePath = filepath,
                pictureType = format,)
        }

        notePic1.onPreSaveImageToNotePic = PreSaveImageToNotePic { bitmap: Bitmap, notePic1: NotePic ->
            Log.i("DDD", "DDD::onPreSaveImageToNotePic:" + bitmap.width + ":" + bitmap.height)
        }
        
        Log.i("DDD", "DDD::NOTEPIC******::$curPicUrl:")
        notePic1.onComposePixelCallback = object : app.widget.OnComposePixelCallback {
            // When the note has no file, fills its byte array from PicturePreferenceHelper's
            // bitmap, then saves. The save's doWork schedules filterRunnable one second later, so
            // each completed save triggers another setResult with the current curPicUrl.
            private fun saveProper(notePic: NotePic) {
                Log.i("DDD", "DDD:onComposePixel::+$notePic")
                if (!notePic.isExistFile) {
                    Log.i("DDD","DDD:onComposePixel::====bitmapByteArray()" + "=" + notePic.bitmapByteArray)
                    notePic.bitmapByteArray = KPictureUtils.Bitmap2Bytes(PicturePreferenceHelper.instance?.bitmap)
                }
                SecretNoteService.save(requireContext(),
                    notePic,
                    object : Work {
                        override fun doWork() {
                            Log.i("DDD", "DDD::onComposePixel::doWork")
                            mockHandler.postDelayed(filterRunnable, 1000)
                        }
                    },
                )
            }

            // ByteArray results go through the download first; any other object is saved as it is.
            @SuppressLint("CommitTransaction")
            override fun onComposePixel(o: Any, notePic: NotePic) {
                if (o is ByteArray) {
                    val myLookUp2 = CoinLookUp()
                    myLookUp2.downloadBmobAVA(requireContext(), notePic.circle, notePic.textItalic,
                        notePic.lineHeight, object : BatchUpdateListener() {
                            // done runs whether or not an exception was passed; the steps below do
                            // not check it.
                            override fun done(e: BmobException?) {
                                notePic.isHasBackColor = notePic.isHasBackColor
                                // Takes bits 16 to 23 of isHasBackColor, the red byte of an ARGB
                                // value. 0xFF336699 gives 0x33 = 51, which is below 0x7F, so the
                                // type is 0. 0xFFC0C0C0 gives 0xC0 = 192, so the type is 1.
                                if ((notePic.isHasBackColor shr 16 and 0xFF) < 0x7F) {
                                    notePic.notePicType(0)
                                } else {
                                    notePic.notePicType(1)
                                }
                                val gifDecoder = byteArrayToStaticGif(o)
                                notePic.setBitmapByteArray(gifDecoder)
                                // curPicUrl becomes the Base64 of the converted bytes, which
                                // filterRunnable later feeds back into setResult.
                                curPicUrl = Base64.encodeToString(gifDecoder, Base64.DEFAULT)
                                saveProper(notePic)
                                Log.d(LookUp::class.java.simpleName, "恢复默认皮肤：")
                            }
                            override fun done(p0: MutableList<Any>?, p1: MutableList<BmobException>?) {
                            }
                        },)
                } else {
                    saveProper(notePic)
                }
            }
        }
        pictureViewModel.setInputStream(notePic1)
    }

    /**
     * Only types 1 and 2 trigger onShowFilterList, which defaults to an empty lambda.
     */
    private fun callShowFilterList() {
        if (notePicType3 == 1 || notePicType3 == 2) {
            onShowFilterList()
            return
        }
    }

    /**
     * Records pictureType, then styles one pair of tabs. 0 fills commentText and outlines
     * favoriteText; 1 fills shareText and outlines likeText; 2 fills moreText and outlines
     * savePicture. Other values, such as 3 or 4 from the callPlus methods, change no styling here.
     */
    fun setEditTab(type: Int) {
        pictureType = type
        when (type) {
            0 -> {
                binding.commentText.setBackgroundResource(R.drawable.bg_oval_full)
                binding.commentText.setTextColor(Color.parseColor("#ffffff"))
                binding.favoriteText.setBackgroundResource(R.drawable.bg_oval)
                binding.favoriteText.setTextColor(Color.parseColor("#FF4F00"))
            }
            1 -> {
                binding.shareText.setBackgroundResource(R.drawable.bg_oval_full)
                binding.shareText.setTextColor(Color.parseColor("#ffffff"))
                binding.likeText.setBackgroundResource(R.drawable.bg_oval)
                binding.likeText.setTextColor(Color.parseColor("#FF4F00"))
            }
            2 -> {
                binding.moreText.setBackgroundResource(R.drawable.bg_oval_full)
                binding.moreText.setTextColor(Color.parseColor("#ffffff"))
                binding.savePicture.setBackgroundResource(R.drawable.bg_oval)
                binding.savePicture.setTextColor(Color.parseColor("#FF4F00"))
            }
        }
    }

    /** Deletes the old picture file, uploads the new one and stores it on the picture being adjusted. */
    fun replaceAdjustmentPicture(oldFileUrl: String?, file: File, onAdded: () -> Unit) {
        // The old file is deleted first, and the new file is uploaded only if that succeeds. A
        // failed deletion leaves the list unchanged and shows the upload-failed toast.
        val oldFile = BmobFile()
        oldFile.url = oldFileUrl
        oldFile.delete(object : UpdateListener() {
            override fun done(e: BmobException?) {
                if (e == null) {
                    val newFile = BmobFile(file)
                    newFile.uploadblock(object : UploadFileListener() {
                        override fun done(e: BmobException?) {
                            if (e == null) {
                                // curAdjustmentPicPosition must be a valid index in both
                                // notePicBeans and addAdapter's items when the upload finishes.
                                // The bean gets curPicUrl as its notePicUrl and the remote URL as
                                // its localUrl.
                                val picBean = notePicBeans[curAdjustmentPicPosition]
                                picBean.notePicUrl = curPicUrl
                                picBean.localUrl = newFile.fileUrl
                                notePicBeans[curAdjustmentPicPosition] = picBean
                                addAdapter!!.items[curAdjustmentPicPosition] = picBean
                                addAdapter!!.notifyItemChanged(curAdjustmentPicPosition)
                                Toast.makeText(requireContext(),
                                    "添加成功~",
                                    Toast.LENGTH_LONG,).show()
                                // Runs only after a successful upload.
                                onAdded()
                            } else {
                                Toast.makeText(requireContext(), "上传失败，请稍候再试~", Toast.LENGTH_LONG).show()
                            }
                        }

                        override fun onProgress(integer: Int) {
                        }
                    })
                    // Logged right after the upload starts, before it completes.
                    Log.i("AARF","DDD::文件删除成功::")
                } else {
                    Log.i("AARF","DDD::文件删除失败：" + e.errorCode + "," + e.message)
                    Toast.makeText(requireContext(), "上传失败，请稍候再试~", Toast.LENGTH_LONG).show()
                }
            }
        })
    }
}
