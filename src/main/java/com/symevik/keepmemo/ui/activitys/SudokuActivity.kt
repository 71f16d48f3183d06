/*
 * Runs a sudoku game in which nine RecyclerViews each show one region of the puzzle that
 * puzzleIndex picks from the parsed sudoku.json asset. Tapping a cell opens the digit overlay and
 * binds its nine digit buttons to that cell. onCellFilled then writes the digit, stores the
 * correct answer in selectedRegion for the hint button, and counts regions that match their
 * solution until nine finish the puzzle. Hint and trial-error counts live in PreferenceStore and
 * can be raised through rewarded videos. A timer started in initView drives showAdThenRetry, which
 * shows a feed ad once at least 20 seconds have passed since startTime and then starts the timer
 * again.
 */
package com.symevik.keepmemo.ui.activitys

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.mediation.AdManager
import ads.mediation.BannerAdListener
import ads.mediation.InterstitialAdListener
import ads.mediation.RewardAdListener
import app.coin.PreferenceStore
import app.dialog.MessageView
import app.util.AssetReader
import app.util.AppUtils as Utils
import app.presenter.ActivityPresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.symevik.keepmemo.App
import com.symevik.keepmemo.base.base.NBaseMVPActivity
import com.symevik.keepmemo.bean.SudokuBean
import com.symevik.keepmemo.databinding.ActivitySudokuInfoBinding
import com.symevik.keepmemo.ui.adapter.SudokuAdapter
import app.dialog.CompleteDialog
import app.dialog.ConfirmDialog

class SudokuActivity : NBaseMVPActivity<ActivityPresenter, Any>() {

    /**
     * Assigned in initView before any listener or initBoards uses it, so reading it earlier
     * throws.
     */
    protected lateinit var binding: ActivitySudokuInfoBinding

    /**
     * Drives the hint button. 0 means no cell has been filled yet, -1 means a hint was already
     * shown, and -2 means the last filled cell was correct. Any other value is the correct digit
     * of the last wrongly filled cell: writing 3 where the solution holds 7 stores 7.
     */
    var selectedRegion = 0

    // 完成的宫数
    private var completedRegions = 0

    // 提示框
    private val tipDialog: ConfirmDialog by lazy { ConfirmDialog(this) }

    // 数独完成弹框
    private val completeDialog: CompleteDialog by lazy { CompleteDialog(this) }

    /**
     * Blocking progress dialog shown while a rewarded video loads; each rewarded-ad callback
     * dismisses it.
     */
    private val loadingDialog: MessageView by lazy {
        MessageView(this)
    }

    /**
     * Index into the parsed puzzle list, drawn from 0..31, so sudoku.json must hold at least 32
     * entries or the lookup in bindRecycler throws.
     */
    var puzzleIndex = 0
    /**
     * Millisecond timestamp that showAdThenRetry compares with its 20000 ms threshold; it is reset
     * whenever an ad round ends.
     */
    var startTime = 0L
    override fun onDestroy() {
        super.onDestroy()
        // Ends the timer started here in initView and started again by showAdThenRetry.
        stopTimer()

    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The binding is inflated before setContentView, and every later view access goes through
        // it.
        binding = ActivitySudokuInfoBinding.inflate(layoutInflater);
        setContentView(binding.root)

        // 状态栏深色图标
        window.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)


        //设置状态栏占位高度
        val layoutParams: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // Sizes the spacer to the status bar height so the content starts below the bar, whose
        // icons were set dark above.
        layoutParams.height = Utils.getStatusBarHeight(this);
        binding.separatorView.layoutParams = layoutParams

        //启动定时任务 且 保存记录
        startTime = System.currentTimeMillis()
        // Uses the same timer arguments that showAdThenRetry passes each time it starts the timer
        // again.
        startTimer(2, 1000)

        //设置提示数量
        binding.subtitleText.setText("提示(${PreferenceStore.getSudokuCluesCount()})")
        //设置试错数量
        binding.titleText2.setText("试错(${PreferenceStore.getSudokuTrialErrorCount()})")

        binding.iconImage.setOnClickListener {
            finish()
        }
        // The range is inclusive, so any of 32 puzzles can be picked.
        puzzleIndex = (0..31).random()
        initBoards()
        binding.titleText2.postDelayed(
            {
                AdManager.getInstance().loadFullScreenVideo(this);
            }, 100
        )
        // Each of the three sentinel values of selectedRegion stops the hint with a toast; any
        // other value is the digit to reveal.
        binding.subtitleText.setOnClickListener {
            if (selectedRegion == 0) {
                Toast.makeText(this, "抱歉，您当前还未选择区域进行填写数字噢~", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else if (selectedRegion == -1) {
                Toast.makeText(this, "抱歉，当前区域数独数字只能提示一次噢~", Toast.LENGTH_SHORT).show()
                return@setOnClickListener

            }else if (selectedRegion == -2) {
                Toast.makeText(this, "抱歉，当前区域数独数字填写正确，请您填写其他区域的噢~", Toast.LENGTH_SHORT).show()
                return@setOnClickListener

            }

            // With a stored hint, one is spent at once and the digit is shown; for example a count
            // of 1 gives leftTimes 0 and the label "提示(0)". Dismissing the dialog sets
            // selectedRegion to -1, so the same fill cannot be hinted twice.
            if (PreferenceStore.getSudokuCluesCount() > 0) {
                val leftTimes = PreferenceStore.getSudokuCluesCount() - 1
                if (leftTimes != 0) {
                    binding.subtitleText.setText("提示(${leftTimes})")
                } else binding.subtitleText.setText("提示(0)")

                PreferenceStore.setSudokuCluesCount(leftTimes)
                tipDialog.setContent(
                    this, "数独提示", "当前位置数独数字为$selectedRegion", "知道了"
                ) {
                    tipDialog.dismiss()
                    selectedRegion = -1
                }
                tipDialog.showDialog(this)
            } else {
                // Without stored hints, the dialog offers a rewarded video. Only a verified close
                // reveals the digit, and this path spends no hint and leaves selectedRegion
                // unchanged.
                tipDialog.setContent(
                    this, "数独提示", "是否观看视频展示当前区域数独正确数字？", "观看"
                ) {
                    tipDialog.dismiss()
                    //启动广告
                    loadingDialog.setCanceledOnTouchOutside(false)
                    loadingDialog.setCancelable(false)
                    loadingDialog.setMessage("请稍候...")
                    loadingDialog.show()
                    App.instance.adManager.loadRewardVideoAgain(
                        this,
                        object : RewardAdListener {
                            override fun onShow(ecpm: String) {
                                loadingDialog.dismiss()
                            }

                            override fun onClose(verify: Boolean) {
                                loadingDialog.dismiss()
                                if (verify) {
                                    tipDialog.setContent(
                                        this@SudokuActivity,
                                        "数独提示",
                                        "当前位置数独数字为$selectedRegion",
                                        "知道了"
                                    ) {
                                        tipDialog.dismiss()
                                    }
                                    tipDialog.showDialog(this@SudokuActivity)
                                } else {
                                    Toast.makeText(
                                        this@SudokuActivity,
                                        "抱歉，需要观看完整视频才能加签到数值噢~",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }

                            override fun onFail() {
                                loadingDialog.dismiss()
                            }
                        })
                }
                tipDialog.showDialog(this)
            }
        }
        // After a verified rewarded video the stored trial-error count rises by one 100 ms later:
        // a count of 0 becomes 1, and the label reads 试错(1).
        binding.titleText2.setOnClickListener {
            tipDialog.setContent(
                this, "增加试错次数", "是否需要增加试错次数？", "确定"
            ) {
                tipDialog.dismiss()
                //启动广告
                loadingDialog.setCanceledOnTouchOutside(false)
                loadingDialog.setCancelable(false)
                loadingDialog.setMessage("请稍候...")
                loadingDialog.show()
                App.instance.adManager.loadRewardVideoAgain(
                    this,
                    object : RewardAdListener {
                        override fun onShow(ecpm: String) {
                            loadingDialog.dismiss()
                        }

                        override fun onClose(verify: Boolean) {
                            loadingDialog.dismiss()
                            if (verify) {
                                //设置试错数量
                                binding.titleText2.postDelayed(
                                    {
                                        val leftTimes = PreferenceStore.getSudokuTrialErrorCount() + 1
                                        PreferenceStore.setSudokuTrialErrorCount(leftTimes)
                                        binding.titleText2.setText("试错(${leftTimes})")
                                    }, 100
                                )
                            } else {
                                Toast.makeText(
                                    this@SudokuActivity,
                                    "抱歉，需要观看完整视频才能加签到数值噢~",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        override fun onFail() {
                            loadingDialog.dismiss()
                        }
                    })
            }
            tipDialog.showDialog(this)
        }
        binding.subtitleText2.setOnClickListener {


        }


    }

    override fun createPresenter() {
        setPresenter(ActivityPresenter())
    }

    /**
     * If less than 20000 ms have passed since startTime, this only starts the timer again; for
     * example a startTime 12 s ago skips the ad. Otherwise it requests a feed interstitial into
     * frameLayout4 and uses titleText as its close control.
     */
    override fun showAdThenRetry() {
        if (System.currentTimeMillis() - startTime >= 20000L) {
            // Tapping titleText removes the ad and starts a new 20-second window.
            binding.titleText.setOnClickListener {
                binding.titleText.visibility = View.GONE
                binding.frameLayout4.removeAllViews()
                startTime = System.currentTimeMillis()
                startTimer(2, 1000)
            }
            // Close and failure both reset startTime and start the timer again, so the next ad
            // comes at least 20 s later.
            App.instance.adManager.loadFeedInterstitial(
                this, binding.frameLayout4.getWidth(), object : InterstitialAdListener {
                    override fun onShow(view: View) {
                        binding.titleText.visibility = View.VISIBLE
                        binding.frameLayout4.removeAllViews()
                        binding.frameLayout4.addView(view)

                    }

                    override fun onClose() {
                        binding.titleText.visibility = View.GONE
                        binding.frameLayout4.removeAllViews()
                        startTime = System.currentTimeMillis()
                        startTimer(2, 1000)
                    }

                    override fun onFail() {
                        startTime = System.currentTimeMillis()
                        startTimer(2, 1000)
                    }
                })
        } else {
            startTimer(2, 1000)
        }
    }

    /** 绑定数独格 **/
    fun bindRecycler(
        sudokuRecycler: RecyclerView,
        sudokuBeans: ArrayList<SudokuBean>,
        i: Int
    ) {
        // givenValues is a copy of the parsed entry, so the digits that onCellFilled writes into
        // cellValues are not taken for given ones.
        val cellValues = sudokuBeans[puzzleIndex].sudoku[i]
        // The solution list for region i lines up with cellValues by position; onCellFilled and
        // the completion check compare the two index by index.
        val solution = sudokuBeans[puzzleIndex].whole[i]
        val givenValues = ArrayList(sudokuBeans[puzzleIndex].sudoku[i])
        val adapter = SudokuAdapter(this)
        adapter.setCellValues(cellValues)
        adapter.setSolution(solution)
        adapter.setGivenValues(givenValues)
        sudokuRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        sudokuRecycler.adapter = adapter
        // A listener is set per region, so each closure captures that region's own lists and
        // adapter.
        adapter.setOnCellClickListener(object : SudokuAdapter.OnSudokuCellClickListener {
            override fun onCellClick(view: View?, position: Int, isEnable: Boolean) {
                // When the adapter reports isEnable and no trial-error count is left, the tap is
                // refused before the overlay opens.
                if (isEnable && PreferenceStore.getSudokuTrialErrorCount() <= 0) {
                    Toast.makeText(
                        this@SudokuActivity,
                        "您当前试错次数为0哦，请增加试错次数再来尝试填写数独数字~",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                //弹框填数
                val activity = this@SudokuActivity
                // Loads a feed ad into frameLayout 10 ms later. Every outcome makes the digit
                // overlay frameLayout2 visible, so the picker opens even when the ad fails.
                this@SudokuActivity.binding.frameLayout2.postDelayed(
                    {
                        App.instance.adManager.loadFeed(activity,
                            binding.frameLayout.getWidth(), object : InterstitialAdListener {
                                override fun onShow(view: View) {
                                    binding.frameLayout2.visibility = View.VISIBLE
                                    binding.frameLayout.removeAllViews()
                                    binding.frameLayout.addView(view)

                                }

                                override fun onClose() {
                                    binding.frameLayout2.visibility = View.VISIBLE
                                    binding.frameLayout.removeAllViews()

                                }


                                override fun onFail() {
                                    binding.frameLayout2.visibility = View.VISIBLE
                                    binding.frameLayout.removeAllViews()
                                }
                            })
                    }, 10
                )
                // Tapping frameLayout2 itself closes the overlay without writing a digit.
                binding.frameLayout2.setOnClickListener {
                    binding.frameLayout2.visibility = View.GONE
                    binding.frameLayout.removeAllViews()
                }
                // The digit buttons are rebound on every cell tap, so they always write into the
                // most recently tapped cell and region. The group numbers do not follow digit
                // order: group 5 writes 1, group 9 writes 2, and so on.
                binding.layoutGroup5.setOnClickListener {
                    onCellFilled(cellValues, solution, position, 1, adapter)
                }
                binding.layoutGroup9.setOnClickListener {
                    onCellFilled(cellValues, solution, position, 2, adapter)
                }
                binding.layoutGroup8.setOnClickListener {
                    onCellFilled(cellValues, solution, position, 3, adapter)
                }
                binding.layoutGroup3.setOnClickListener {
                    onCellFilled(cellValues, solution, position, 4, adapter)
                }
                binding.layoutGroup2.setOnClickListener {
                    onCellFilled(cellValues, solution, position, 5, adapter)
                }
                binding.layoutGroup7.setOnClickListener {
                    onCellFilled(cellValues, solution, position, 6, adapter)
                }
                binding.layoutGroup6.setOnClickListener {
                    onCellFilled(cellValues, solution, position, 7, adapter)
                }
                binding.layoutGroup1.setOnClickListener {
                    onCellFilled(cellValues, solution, position, 8, adapter)
                }
                binding.layoutGroup4.setOnClickListener {
                    onCellFilled(cellValues, solution, position, 9, adapter)
                }
            }
        })

    }


    // 数字填充
    private fun onCellFilled(
        cellValues: ArrayList<Int>,
        solution: ArrayList<Int>,
        position: Int,
        result: Int,
        adapter: SudokuAdapter
    ) {
        // 1-9
        cellValues.set(position, result)
        // cellValues is the same list bindRecycler took from the parsed puzzle, so the digit
        // changes it in place before it is handed back to the adapter.
        adapter.setCellValues(cellValues)
        // A correct digit sets -2 so the hint button refuses; a wrong one stores the right digit.
        // For example, writing 4 where the solution has 6 stores 6.
        if (adapter.cellValues.get(position) == solution.get(position)) {
            selectedRegion = -2
        } else selectedRegion = solution.get(position)

        // Closes the digit overlay at once; the region check runs 100 ms later.
        binding.frameLayout2.visibility = View.GONE
        //延迟检测一下
        binding.titleText2.postDelayed(
            {
                // Walks the region's cells and sets flag at the first mismatch with the solution.
                // If all nine cells match, flag stays false and the region counts as completed.
                val cells = adapter.getCellValues()
                var flag = false
                var i = 0
                for (cell in cells) {
                    // 与正确答案不一致
                    if (cell != solution.get(i)) {
                        flag = true
                        break
                    }
                    if (i >= cells.size - 1) {
                        break
                    }
                    i++
                }
                //全完事
                if (!flag) {
                    // Each call that ends with its region fully matching adds one, and only
                    // initBoards resets the count.
                    completedRegions++
                }
                // Reaching 9 adds 1000 to the stored VideoCoinNum and offers a restart of the same
                // puzzleIndex or a new random one. Both choices call initBoards.
                if (completedRegions >= 9) {
                    PreferenceStore.setVideoCoinNum(PreferenceStore.getVideoCoinNum() + 1000)
                    selectedRegion = 0
                    completeDialog.setup(
                        this,
                        "数独完成提示", "数独完成获得1000鱼贝，继续下一题还是当前题目？", "下一题", "重新开始",
                        object : CompleteDialog.CompleteDialogListener {
                            override fun onRestart() {
                                initBoards()
                                completeDialog.dismiss()
                            }

                            override fun onNextPuzzle() {
                                puzzleIndex = (0..31).random()
                                initBoards()
                                completeDialog.dismiss()
                            }
                        })
                    completeDialog.show(this)
                }
                //设置试错数量
                if (PreferenceStore.getSudokuTrialErrorCount() > 0) {
                    binding.titleText2.setText("试错(${PreferenceStore.getSudokuTrialErrorCount()})")
                } else binding.titleText2.setText("试错(0)")
            }, 100
        )
    }


    private fun initBoards() {
        // Requests a banner into frameLayout3 50 ms later; its callbacks do nothing.
        binding.frameLayout3.postDelayed(
             {
                App.instance.adManager.loadBanner(this, binding.frameLayout3.width,
                    true, binding.frameLayout3, object : BannerAdListener {
                        override fun onShow(view: View) {

                        }

                        override fun onClose() {

                        }
                        override fun onFail() {

                        }

                    })
            }, 50
        )
        // Completion counting starts over for each board.
        completedRegions = 0

        // The asset is read and parsed again on every call, which replaces the lists that
        // onCellFilled changed; this is how a restart brings back the original given digits.
        val json = AssetReader.readAssetText("sudoku.json")
        val token = object : TypeToken<ArrayList<SudokuBean?>?>() {}.type
        val sudokuBeans: ArrayList<SudokuBean> = Gson().fromJson<ArrayList<SudokuBean>>(json, token);
        // Regions 0 to 8 map to the recyclers One to Nine, so each puzzle entry must hold at least
        // nine regions.
        bindRecycler(binding.sudokuRecyclerOne, sudokuBeans, 0)
        bindRecycler(binding.sudokuRecyclerTwo, sudokuBeans, 1)
        bindRecycler(binding.sudokuRecyclerThree, sudokuBeans, 2)
        bindRecycler(binding.sudokuRecyclerFour, sudokuBeans, 3)
        bindRecycler(binding.sudokuRecyclerFive, sudokuBeans, 4)
        bindRecycler(binding.sudokuRecyclerSix, sudokuBeans, 5)
        bindRecycler(binding.sudokuRecyclerSeven, sudokuBeans, 6)
        bindRecycler(binding.sudokuRecyclerEight, sudokuBeans, 7)
        bindRecycler(binding.sudokuRecyclerNine, sudokuBeans, 8)
    }

}
