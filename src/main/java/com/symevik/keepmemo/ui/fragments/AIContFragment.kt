/*
 * Sends a keyword to a text AI call and, when the advanced panel is on, to an image call as well,
 * shows the results, and charges the user a coin price kept in PreferenceStore. createContentView
 * inflates the binding and then wires everything in a fixed order: records from a Bmob query,
 * style choices parsed from an asset file, a reset to the default state, and the click listeners.
 * The listener callbacks share mutable fields that resetState returns to their defaults. A
 * successful image result stores its URL in prompt, and the download button later passes it to
 * ImageDownloadTask to save into the gallery.
 */
package com.symevik.keepmemo.ui.fragments

import android.Manifest.permission
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import cn.bmob.v3.BmobQuery
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.symevik.keepmemo.R
import com.symevik.keepmemo.base.base.BaseMVPFragment
import com.symevik.keepmemo.bean.AiImageStyle
import com.symevik.keepmemo.bean.TextAiBean
import com.symevik.keepmemo.bean.TxtWriter
import com.symevik.keepmemo.databinding.FragmentAiContBinding
import com.symevik.keepmemo.ui.activitys.MainActivity
import com.symevik.keepmemo.ui.adapter.AiContRecordsAdapter
import com.symevik.keepmemo.ui.adapter.AiImageStyleAdapter

import app.coin.AppHelper
import app.coin.PreferenceStore
import app.dialog.ConfirmDialog
import app.dialog.ResultDialog
import app.dialog.MessageView
import app.util.AssetReader
import app.util.ImageLoader
import app.util.AppUtils as Utils

import app.presenter.ActivityPresenter

import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.CompositeDisposable

import java.io.File
import java.io.InputStream
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.text.DecimalFormat

/**
 * Every view access goes through binding!!, so the methods below assume createContentView has
 * already run.
 */
class AIContFragment : BaseMVPFragment<ActivityPresenter?, Any?>() {
    var binding: FragmentAiContBinding? = null
    /**
     * The dialogs and the permission requester are created on first use because requireContext and
     * requireActivity need the fragment to be attached.
     */
    private val resultDialog by lazy { ResultDialog(requireContext()) }
    private val progressDialog by lazy { MessageView(requireContext()) }
    private val confirmDialog by lazy { ConfirmDialog(requireContext()) }
    private val permissionRequester by lazy { RxPermissions(requireActivity()) }

    /** The permission answers still awaited; dropped when the page is destroyed. */
    private val disposables = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
    var styleAdapter: AiImageStyleAdapter? = null
    /**
     * Filled from the style asset in initStyleList, which reads index 0 without a check, so the
     * asset must hold at least one style.
     */
    private var styleList = ArrayList<AiImageStyle>()
    /**
     * The style whose styleCode goes into the image request; resetState and the style click
     * listener keep it equal to the adapter item at stylePosition.
     */
    var selectedStyle: AiImageStyle? = null
    var recordsAdapter: AiContRecordsAdapter? = null

    private var pendingStyle: AiImageStyle? = null

    //记录styleList选中的position
    var stylePosition = -1

    //是否展开高级配置
    var advancedEnabled = false

    //分辨率
    var resolution = "768:768"

    /**
     * 1 when the logo-on option is checked and 0 when logo-off is; sent as logoAdd with each image
     * request.
     */
    var logoFlag = 1
    /**
     * The pattern "0" prints a price with no fraction digits, so a coinCost of 2032.0 shows as
     * 2032.
     */
    val coinFormat = DecimalFormat("0")
    /**
     * Last computed price. Non-VIP prices are 1880 for text only and 1880 + 660 * count with the
     * advanced panel on. VIP prices take four fifths of these with integer division, for example
     * (1880 + 660) * 4 / 5 = 2032 when count is 1.
     */
    var coinPrice = 1880
    /**
     * Double copy of coinPrice used for the button label and for the balance check before
     * generating; it changes only where the label changes, not when a charge is made.
     */
    var coinCost = 0.0
    /**
     * Multiplier in the advanced price; the count input watcher reads this field rather than the
     * typed text, and resetState sets it to 1.
     */
    var count = 1

    //对应下载Url
    var prompt = ""


    /**
     * Attaches a new ActivityPresenter; createContentView calls this before any other setup step.
     */
    protected fun initPresenter() {
        setPresenter(ActivityPresenter())
    }
    override fun getRequiredPermissions(): Array<String> {
        return arrayOf("")
    }

    /**
     * Queries all TxtWriter records through Bmob and shows them in recordsList once the callback
     * arrives. A non-empty list gets a GridLayoutManager whose span count equals the list size, so
     * every record sits in one row. An empty list leaves the view untouched, and a failure is only
     * logged. Tapping a record opens resultDialog with that record's resultTxt.
     */
    fun loadRecords(){
        val query = BmobQuery<TxtWriter>()
        query.findObjects(object : FindListener<TxtWriter>() {
            override fun done(list: List<TxtWriter>?, e: BmobException?) {
                if (e == null) {
                    if (list!!.size > 0){
                        recordsAdapter!!.setItems(list)
                        // The size check above keeps the span count at 1 or more; three records
                        // give three columns.
                        val gridLayout = GridLayoutManager(requireContext(), list.size)
                        binding!!.recordsList.layoutManager = gridLayout
                        binding!!.recordsList.adapter = recordsAdapter
                        recordsAdapter!!.setListener(object : AiContRecordsAdapter.OnItemClickListener{
                            override fun onItemClick(v: View, position: Int) {
                                // Reads the adapter's items at click time, so the position indexes
                                // whatever list setItems last supplied.
                                val aiRecord = recordsAdapter!!.getItems()[position]
                                resultDialog.setResultText(requireActivity(),aiRecord.resultTxt)
                                resultDialog.show()
                            }
                        })
                    }
                } else {
                    Log.i("acorrect-mmmbmob", "失败：" + e.message)
                }
            }
        })
    }

    /**
     * Closes the shared progress dialog that generation shows.
     */
    fun dismissProgress() {
        progressDialog.dismiss()
    }

    /**
     * Order matters here. The binding must exist before any step dereferences it. initStyleList
     * creates styleAdapter before its own resetState call and before bindListeners runs. Because
     * resetState first runs before bindListeners, its setText calls on countInput fire no watcher
     * that time.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentAiContBinding.inflate(inflater, container, false)
        initPresenter()
        initExtras()
        initStyleList()
        bindListeners()
        return binding!!.root
    }

    /**
     * Creates both adapters, parses the style list from the asset JSON with Gson, and marks the
     * first style selected. It then makes resultText read-only, resets the page, and installs the
     * single-selection click listener for styles.
     */
    protected fun initStyleList() {
        loadRecords()
        recordsAdapter = AiContRecordsAdapter(requireContext())
        styleAdapter = AiImageStyleAdapter(requireContext())
        val gridLayout = GridLayoutManager(requireContext(), 4)
        // Gson needs the TypeToken below to keep the element type of the generic ArrayList, so
        // that each entry is built as an AiImageStyle.
        val aiImgStyles = AssetReader.readAssetText("aiImageStyle.json")
        // 获取类型
        val type: Type = object : TypeToken<ArrayList<AiImageStyle>>() {}.type
        // 解析
        val list: ArrayList<AiImageStyle> =
            Gson().fromJson<ArrayList<AiImageStyle>>(aiImgStyles, type)
        styleList = list
        stylePosition = 0
        // The first style starts selected and stylePosition is 0, matching the state resetState
        // restores.
        val style = list[0]
        style.setSelected(true)
        styleList[0] = style
        selectedStyle = style

        styleAdapter!!.setItems(styleList)
        binding!!.stylesList.layoutManager = gridLayout
        binding!!.stylesList.adapter = styleAdapter
        //只可读
        binding!!.resultText.isEnabled = false
        binding!!.resultText.isClickable = false
        binding!!.resultText.isFocusableInTouchMode = false
        resetState()

        styleAdapter!!.setListener(object : AiImageStyleAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                // Tapping the style that is already selected returns early, so nothing is redrawn.
                if (stylePosition ==  position){return}
                else{
                    // Unselects the previous item first and notifies both positions so only one
                    // style shows as selected; stylePosition is -1 only before the first
                    // selection.
                    if (stylePosition !=-1){
                        //清空之前选中的位置为非选中
                        val style = styleAdapter!!.getItems()[stylePosition]
                        style.setSelected(false)
                        styleAdapter!!.notifyItemChanged(stylePosition)
                    }
                    val item: AiImageStyle = styleAdapter!!.getItems()[position]
                    item.setSelected(true)
                    selectedStyle = item
                    styleAdapter!!.notifyItemChanged(position)
                    stylePosition = position
                }
            }
        })
    }

    /**
     * Installs every click and text listener. Each price change writes coinPrice, coinCost and the
     * generate button label together. The VIP test is the same everywhere: getMineVipTime() is
     * positive and System.currentTimeMillis() is not past it.
     */
    protected fun bindListeners() {
        binding!!.countInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Recomputes the advanced price from the count field whenever the text changes, even
            // when the advanced panel is closed; the typed text itself is not parsed. With count 1
            // a VIP sees 2032 and others see 2540.
            override fun afterTextChanged(s: Editable?) {
                if (s !=null){
                    val currentTimeMillis = System.currentTimeMillis()
                    if (PreferenceStore.getMineVipTime() >0 && currentTimeMillis<=PreferenceStore.getMineVipTime()){
                        coinPrice = (1880 + 660 * count)*4/5
                        coinCost = coinPrice*1.0
                        binding!!.generateButton.text = "AI即享 消耗"+coinFormat.format(coinCost)+"鱼贝"
                    }else{
                        coinPrice = 1880 + 660 *count
                        coinCost = coinPrice*1.0
                        binding!!.generateButton.text = "AI即享 消耗"+coinFormat.format(coinCost)+"鱼贝"
                    }
                }
            }
        })
        // Toggles the advanced panel. Closing it drops the price to the text-only rate, 1880 or
        // 1504 for a VIP. Opening it applies 1880 + 660 * count, which gives 2540 or 2032 with
        // count 1.
        binding!!.advancedOption.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                if (advancedEnabled) {
                    advancedEnabled = false
                    binding!!.advancedPanel.visibility = View.GONE
                    binding!!.advancedCheck.setImageResource(R.drawable.mx_uncheck_icon)

                    if (PreferenceStore.getMineVipTime() >0 && currentTimeMillis<=PreferenceStore.getMineVipTime()){
                        coinPrice = 1880 * 4 / 5
                        coinCost = coinPrice * 1.0
                        binding!!.generateButton.text = "AI即享 消耗"+coinFormat.format(coinCost)+"鱼贝"
                    }else{
                        coinPrice = 1880
                        coinCost = coinPrice * 1.0
                        binding!!.generateButton.text = "AI即享 消耗"+coinFormat.format(coinCost)+"鱼贝"
                    }
                } else {
                    advancedEnabled = true
                    binding!!.advancedCheck.setImageResource(R.drawable.mx_checked_icon)
                    binding!!.advancedPanel.visibility = View.VISIBLE

                    if (PreferenceStore.getMineVipTime() >0 && currentTimeMillis<=PreferenceStore.getMineVipTime()) {
                        coinPrice = ((1880 + 660 * count) * 4) / 5
                        coinCost = coinPrice * 1.0
                        binding!!.generateButton.text = "AI即享 消耗"+coinFormat.format(coinCost)+"鱼贝"
                    }else{
                        coinPrice = 1880 + 660 * count
                        coinCost = coinPrice * 1.0
                        binding!!.generateButton.text = "AI即享 消耗"+coinFormat.format(coinCost)+"鱼贝"
                    }
                }
            }
        })

        // Each resolution option stores its resolution string for the image request, resizes
        // aiImage to match, and swaps the three check icons so only the tapped one is checked.
        binding!!.res768x768Option.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val mLayoutParams = RelativeLayout.LayoutParams(-1, -2)
                // The params are built once here and filled in inside post, so the new size is
                // applied from the view's message queue rather than during this click.
                binding!!.aiImage.post(object : Runnable {
                    override fun run() {
                        val sp = mLayoutParams
                        sp.width = resources.getDimensionPixelSize(R.dimen.d_768)
                        sp.height = resources.getDimensionPixelSize(R.dimen.d_768)
                        sp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                        binding!!.aiImage.layoutParams = sp
                    }
                })
                //分辨率
                resolution = "768:768"
                binding!!.res768x768Check.setImageResource(R.drawable.mx_checked_icon)
                binding!!.res768x1024Check.setImageResource(R.drawable.mx_uncheck_icon)
                binding!!.res1024x768Check.setImageResource(R.drawable.mx_uncheck_icon)
            }
        })
        binding!!.res768x1024Option.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val mLayoutParams = RelativeLayout.LayoutParams(-1, -2)
                binding!!.aiImage.post(object : Runnable {
                    override fun run() {
                        val sp = mLayoutParams
                        sp.width = resources.getDimensionPixelSize(R.dimen.d_768)
                        sp.height = resources.getDimensionPixelSize(R.dimen.d_1024)
                        sp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                        binding!!.aiImage.layoutParams = sp
                    }
                })
                //分辨率
                resolution = "768:1024"
                binding!!.res768x768Check.setImageResource(R.drawable.mx_uncheck_icon)
                binding!!.res768x1024Check.setImageResource(R.drawable.mx_checked_icon)
                binding!!.res1024x768Check.setImageResource(R.drawable.mx_uncheck_icon)
            }
        })
        binding!!.res1024x768Option.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val mLayoutParams = RelativeLayout.LayoutParams(-1, -2)
                binding!!.aiImage.post(object : Runnable {
                    override fun run() {
                        val sp = mLayoutParams
                        sp.width = resources.getDimensionPixelSize(R.dimen.d_768)
                        // The 1024:768 option uses the d_511 height with the d_768 width.
                        sp.height = resources.getDimensionPixelSize(R.dimen.d_511)
                        sp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                        binding!!.aiImage.layoutParams = sp
                    }
                })
                //分辨率
                resolution = "1024:768"
                binding!!.res768x768Check.setImageResource(R.drawable.mx_uncheck_icon)
                binding!!.res768x1024Check.setImageResource(R.drawable.mx_uncheck_icon)
                binding!!.res1024x768Check.setImageResource(R.drawable.mx_checked_icon)
            }
        })
        // The two logo options act as a radio pair: each sets logoFlag and flips both icons.
        binding!!.logoOnOption.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                logoFlag = 1
                binding!!.logoOffCheck.setImageResource(R.drawable.mx_uncheck_icon)
                binding!!.logoOnCheck.setImageResource(R.drawable.mx_checked_icon)
            }
        })
        binding!!.logoOffOption.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                logoFlag = 0
                binding!!.logoOnCheck.setImageResource(R.drawable.mx_uncheck_icon)
                binding!!.logoOffCheck.setImageResource(R.drawable.mx_checked_icon)
            }
        })
        // An empty result text only shows a hint toast; otherwise the reset runs after the user
        // confirms in confirmDialog.
        binding!!.resetButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (binding!!.resultText.text.toString().length == 0) {
                    //提示无内容
                    Toast.makeText(
                        requireContext(),
                        "AI结果为空，点击AI即享获取内容噢~",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    confirmDialog.setContent(requireActivity(), "重置数据", "是否重置当前AI数据", "同意") {
                        confirmDialog.dismiss()
                        resetState()
                    }
                    confirmDialog.showDialog(requireActivity())
                }
            }
        })
        // Saves the image whose URL is in prompt. The current storage permission state is stored
        // through AppHelper.setLoginShownFlag and read back with isLoginShown. When permission is
        // granted, the user confirms and ImageDownloadTask starts. Otherwise an explanation dialog
        // comes first and the system request follows.
        binding!!.downloadButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val checkSelfPermission =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        permission.WRITE_EXTERNAL_STORAGE
                    )
                if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                    AppHelper.setLoginShownFlag(true)
                } else {
                    AppHelper.setLoginShownFlag(false)
                }
                if (AppHelper.isLoginShown()) {
                    confirmDialog.setContent(requireActivity(), "下载图片", "是否下载当前AI作图", "同意") {
                        confirmDialog.dismiss()
                        ImageDownloadTask().execute(prompt)
                    }
                    confirmDialog.showDialog(requireActivity())
                } else {
                    confirmDialog.setContent(
                        requireActivity(), "下载AI作图权限", "该功能需要获取存储权限，是否允许？", "同意"
                    ) {
                        confirmDialog.dismiss()
                        // Requests write and read storage together; RxPermissions emits true only
                        // if both are granted. On true, a second confirmation leads to the
                        // download; on false, nothing happens. The subscription is kept in
                        // disposables so that onDestroy drops a pending answer.
                        permissionRequester
                            .request(
                                permission.WRITE_EXTERNAL_STORAGE,
                                permission.READ_EXTERNAL_STORAGE
                            )
                            .subscribe { aBoolean: Boolean ->
                                if (aBoolean) {
                                    confirmDialog.setContent(
                                        requireActivity(),
                                        "下载图片",
                                        "是否下载当前AI作图",
                                        "同意"
                                    ) {
                                        confirmDialog.dismiss()
                                        ImageDownloadTask().execute(prompt)
                                    }
                                    confirmDialog.show()
                                }
                            }.also { disposables.add(it) }
                    }
                    confirmDialog.showDialog(requireActivity())
                }
            }
        })
        // Copies resultText to the clipboard through Utils, or shows the hint toast when it is
        // empty.
        binding!!.copyButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val text = binding!!.resultText.text.toString()
                if (text.length == 0) {
                    //提示无内容
                    Toast.makeText(
                        requireContext(),
                        "AI结果为空，点击AI即享获取内容噢~",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                Utils.copyToClipboard(text,requireContext())
            }
        })
        // Makes the read-only resultText editable once it holds a result; an empty result only
        // shows the hint toast.
        binding!!.editButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (binding!!.resultText.text.toString().length == 0) {
                    //提示无内容
                    Toast.makeText(
                        requireContext(),
                        "AI结果为空，点击AI即享获取内容噢~",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    binding!!.resultText.isEnabled = true
                    binding!!.resultText.isClickable = true
                    binding!!.resultText.isFocusableInTouchMode = true
                }
            }
        })
        // Generates content. An empty keyword stops with a toast. A coinCost above the stored
        // balance offers a trip to the mine tab, which needs the host to be MainActivity.
        // Otherwise the keyword goes to callBaiduAi, and a reply text of "error" marks a failed
        // reply.
        binding!!.generateButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val trim =  binding!!.keywordInput.text.toString()
                if (trim.isEmpty()) {
                    //提示请填写关键词语
                    Toast.makeText(
                        requireContext(),
                        "请输入AI关键词语~",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                //判断是否还有资格
                if (coinCost > PreferenceStore.getVideoCoinNum()) {
                    confirmDialog.setContent(
                        requireActivity(), "鱼贝不足", "您的鱼贝不足噢，请在任务模块获取！",
                        "去获取"
                    ) {
                        confirmDialog.dismiss()
                        (requireActivity() as MainActivity).showMineTab()
                    }
                    confirmDialog.showDialog(requireActivity())
                } else {
                    // The user cannot dismiss this dialog, so every path below closes it in code:
                    // the text failure, the image failure, the image success and the text-only
                    // branch each call dismiss.
                    progressDialog.setCanceledOnTouchOutside(false)
                    progressDialog.setCancelable(false)
                    progressDialog.setMessage("请稍候...")
                    progressDialog.show()
                    val aiContBody = TextAiBean()
                    aiContBody.setPrompt("user")
                    aiContBody.text = trim
                    AppHelper.callBaiduAi(requireContext(), aiContBody) { baiDuAiResq ->
                        if (baiDuAiResq.text == "error") {
                            progressDialog.dismiss()
                            Toast.makeText(
                                requireContext(),
                                "文案内容生成出现异常，请稍后再试~",
                                Toast.LENGTH_SHORT
                            ).show()
                            return@callBaiduAi
                        }

                        // Balance updates subtract coinPrice as a double, format the result with
                        // "0" and parse it back to Int. With a balance of 5000 and a price of
                        // 2540, the stored value becomes 2460.
                        val decimalFormat = DecimalFormat("0")
                        val currentTimeMillis = System.currentTimeMillis()
                        // In advanced mode the image is requested after the text reply arrives,
                        // and the charge happens only inside the image callback after a successful
                        // result; the text-only branch charges right away.
                        if (advancedEnabled) {
                            //高级
                            binding!!.aiImage.setImageBitmap(null)
                            binding!!.generatingLayout.visibility = View.VISIBLE

                            // The image request carries the keyword, the selected style code as a
                            // one-item list, the resolution string such as "768:1024", and
                            // logoFlag. selectedStyle must be non-null, which initStyleList
                            // ensures.
                            val aiImgBody = TextAiBean()
                            aiImgBody.prom = trim
                            aiImgBody.styl = arrayListOf(selectedStyle!!.styleCode.toString())
                            aiImgBody.resolu = resolution
                            aiImgBody.logoAdd = logoFlag
                            // A reply whose text is "none" marks a failed image: the progress and
                            // generating views close and no coins are taken.
                            AppHelper.convertTextToImage(requireContext(), aiImgBody) { bd4img ->
                                if (bd4img.text == "none") {
                                    progressDialog.dismiss()
                                    binding!!.generatingLayout.visibility = View.GONE
                                    Toast.makeText(
                                        requireContext(),
                                        "生成AI图出现异常，请稍后再试~",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    return@convertTextToImage
                                }
                                progressDialog.dismiss()
                                binding!!.imagePlaceholder.visibility = View.GONE
                                binding!!.generatingLayout.visibility = View.GONE
                                ImageLoader.load(binding!!.aiImage, bd4img.text, 4)
                                binding!!.downloadButton.visibility = View.VISIBLE
                                // The reply text is the image URL that ImageLoader displays and
                                // that the download button later saves.
                                prompt = bd4img.text
                                // The charge is recomputed from count with the advanced formula
                                // rather than read from coinCost.
                                if (PreferenceStore.getMineVipTime() > 0 && currentTimeMillis <= PreferenceStore.getMineVipTime()) {
                                    coinPrice = ((1880 + 660 * count) * 4) / 5
                                    PreferenceStore.setVideoCoinNum(
                                        decimalFormat.format(PreferenceStore.getVideoCoinNum() - coinPrice * 1.0)
                                            .toInt())
                                } else {
                                    coinPrice = 1880 + 660 * count
                                    PreferenceStore.setVideoCoinNum(
                                        decimalFormat.format(PreferenceStore.getVideoCoinNum() - coinPrice * 1.0)
                                            .toInt())
                                }
                            }
                        } else {
                            //普通
                            progressDialog.dismiss()
                            // Text-only charge: 1504 for a VIP and 1880 otherwise.
                            if (PreferenceStore.getMineVipTime() >0 && currentTimeMillis<=PreferenceStore.getMineVipTime()){
                                coinPrice = 1880 *4/5
                                PreferenceStore.setVideoCoinNum(decimalFormat.format(PreferenceStore.getVideoCoinNum()-coinPrice*1.0).toInt())
                            }else{
                                coinPrice = 1880
                                PreferenceStore.setVideoCoinNum(decimalFormat.format(PreferenceStore.getVideoCoinNum()-coinPrice*1.0).toInt())
                            }
                        }
                        // These lines follow the image request call rather than sitting inside its
                        // callback, so the text result and word count are filled in for both
                        // modes.
                        binding!!.resultText.setText(baiDuAiResq.text)
                        binding!!.wordsNumText.text = "内容数字：" + baiDuAiResq.resultWordsNum
                    }
                }
            }
        })
    }

    protected fun initExtras() {
    }

    override fun lazyLoad() {
    }

    /**
     * Downloads the URL passed to execute on a background thread and reports failure with a toast
     * on the main thread. As an inner class it uses the fragment's binding, progressDialog and
     * requireContext.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class ImageDownloadTask : AsyncTask<String?, Void?, Boolean?>() {
        /**
         * Returns null when the URL is null or downloadImage throws. onPostExecute shows a toast
         * unless the result is true.
         */
        override fun doInBackground(vararg params: String?): kotlin.Boolean? {
            // Only the first parameter is used; any exception falls through to the null return.
            try {
                val url = params[0]
                if (url != null) {
                    return downloadImage(url)
                }
            } catch (e: Exception) {
            }
            return null
        }
        /**
         * A null or false result shows the failure toast. Success shows nothing here because
         * downloadImage already scheduled the success toast. context is checked so that a detached
         * fragment gets no toast.
         */
        override fun onPostExecute(result: kotlin.Boolean?) {
            super.onPostExecute(result)
            if (result != true) {
                context?.let { Toast.makeText(it, "下载失败，请稍后再试~", Toast.LENGTH_SHORT).show() }
            }
        }

        /**
         * Opens the URL, streams the body into ImageLoader.saveToGallery under the name down.png,
         * and disconnects in finally whether or not the save worked. Returns true only when a file
         * came back and exists on disk; errors are logged and yield false.
         */
        @RequiresApi(api = Build.VERSION_CODES.P)
        private fun downloadImage(imageUrl: String): Boolean {
            var file: File? = null
            var connection: HttpURLConnection? = null
            try {
                val arr = imageUrl.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                // 发起网络请求
                connection = URL(imageUrl).openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()

                // 获取输入流
                val inputStream: InputStream = connection.getInputStream()

                // 保存文件，关闭输入流
                file = inputStream.use { ImageLoader.saveToGallery(it, requireContext(), "down.png") }
            } catch (e: Exception) {
                Log.i("KWPA", e.toString())
            } finally {
                // 关闭连接
                connection?.disconnect()
            }
            return if (file != null && file.exists()) {
                val absolutePath = file.absolutePath
                // This runs on the background thread, so the success toast is posted through
                // aiImage to show on the main thread 200 ms later.
                binding!!.aiImage.postDelayed(object : Runnable {
                    override fun run() {
                        Toast.makeText(requireContext(), "下载成功~", Toast.LENGTH_SHORT)
                            .show()
                    }
                }, 200)
                progressDialog.dismiss()
                true
            } else {
                progressDialog.dismiss()
                false
            }
        }
    }
    /**
     * Returns every option to its default: advanced off, 768:768 resolution, logo on, count 1,
     * empty keyword and result, download hidden, no prompt URL, and the first style selected. The
     * price label ends at the text-only rate, 1504 for a VIP and 1880 otherwise.
     */
    fun resetState() {
        //初始页面
        advancedEnabled = false
        binding!!.advancedPanel.visibility = View.GONE
        binding!!.advancedCheck.setImageResource(R.drawable.mx_uncheck_icon)
        //分辨率
        resolution = "768:768"
        val mLayoutParams = RelativeLayout.LayoutParams(-1, -2)
        binding!!.aiImage.post(object : Runnable {
            override fun run() {
                val sp = mLayoutParams
                sp.width = resources.getDimensionPixelSize(R.dimen.d_768)
                sp.height = resources.getDimensionPixelSize(R.dimen.d_768)
                sp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                binding!!.aiImage.layoutParams = sp
            }
        })
        logoFlag = 1
        coinPrice = 1880
        binding!!.logoOffCheck.setImageResource(R.drawable.mx_uncheck_icon)
        binding!!.logoOnCheck.setImageResource(R.drawable.mx_checked_icon)
        binding!!.res768x768Check.setImageResource(R.drawable.mx_checked_icon)
        binding!!.res768x1024Check.setImageResource(R.drawable.mx_uncheck_icon)
        binding!!.res1024x768Check.setImageResource(R.drawable.mx_uncheck_icon)

        pendingStyle = null
        binding!!.keywordInput.setText("")
        binding!!.resultText.setText("")
        // Once bindListeners has run, each setText on countInput fires the watcher. This one
        // prices with the old count and the next one with count 1, and the text-only price set
        // below then overwrites both labels.
        binding!!.countInput.setText("")
        binding!!.generatingLayout.visibility = View.GONE
        binding!!.res768x768Option.visibility = View.VISIBLE
        binding!!.downloadButton.visibility = View.GONE
        prompt = ""
        binding!!.wordsNumText.setText("内容数字：0")
        count= 1
        binding!!.countInput.setText(count.toString())
        //消耗鱼币
        val currentTimeMillis = System.currentTimeMillis()
        // 1504 equals 1880 * 4 / 5, the VIP text-only price that the other branches compute.
        if(PreferenceStore.getMineVipTime()>0 && currentTimeMillis<=PreferenceStore.getMineVipTime()){
            coinPrice = 1504
            coinCost = coinPrice*1.0
            binding!!.generateButton.text = "AI即享 消耗"+coinFormat.format(coinCost)+"鱼贝"
        }else{
            coinPrice = 1880
            coinCost = coinPrice*1.0
            binding!!.generateButton.text = "AI即享 消耗"+coinFormat.format(coinCost)+"鱼贝"
        }
        // Clears the old selection before selecting index 0, keeping the same single-selection
        // rule as the style click listener.
        if (stylePosition !=-1){
            //清空之前选中的位置为非选中
            styleAdapter!!.items[stylePosition].isSelected = false
            styleAdapter!!.notifyItemChanged(stylePosition)
        }
        styleAdapter!!.items[0].isSelected = true
        styleAdapter!!.notifyItemChanged(0)
        selectedStyle = styleAdapter!!.items[0]
        stylePosition = 0
    }

    companion object
}
