/*
 * Runs a five-round number duel screen. In "sys" mode the start button draws five system digits
 * from 1 to 9. Each tap on the player value view then reveals the next player digit from
 * pkNumberPool, after a reward dialog and either a stored video credit or a rewarded video. Each
 * reveal compares that digit with the same round's system digit and writes a win or lose mark. The
 * ten digit fields, gameState (0, then 1, then 2, then back to 0) and the "等待" placeholder texts
 * carry all progress, and the click handlers read them to pick the next round. Once all ten digits
 * are non-zero, the start button settles coins through awardPkWin, and a further press clears
 * everything through resetNumbers.
 */
package com.symevik.keepmemo.ui.activitys

import ads.mediation.RewardAdListener
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import app.coin.PreferenceStore
import app.db.TaskDao
import app.dialog.MessageView
import app.util.DateUtils
import app.util.AssetReader
import app.util.AppUtils as Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import com.symevik.keepmemo.App
import com.symevik.keepmemo.R
import com.symevik.keepmemo.base.base.NBaseMVPActivity
import com.symevik.keepmemo.bean.RewardTipBean
import com.symevik.keepmemo.databinding.ActivityNumbersPkBinding
import app.dialog.AdDialog
import app.dialog.ConfirmDialog
import app.dialog.ExitDialog
import app.dialog.LoginDialog
import app.dialog.RewardDialog
import app.event.AppJPushEvent
import org.greenrobot.eventbus.Subscribe
import app.presenter.ActivityPresenter
import cn.jpush.android.api.JPushInterface
import push.JpushHelper
import java.lang.reflect.Type
import java.util.Random

/**
 * 数字pk
 *
 */
class NumbersPKActivity : NBaseMVPActivity<ActivityPresenter?, Any?>() {
    private var sysNumberPool =
        arrayListOf(
            0,
            2,
            3,
            4,
            5,
            6,
            2,
            8,
            8,
            0
        )
    /**
     * Player digits are drawn with random() from this list, so each value's chance is its count
     * over the 21 entries. 1 appears seven times (7/21), 2 five times, 3 three times, and 4
     * through 9 once each. The list has no 0, so a revealed player digit is never zero.
     */
    var pkNumberPool = arrayListOf(
        6, 1, 1, 1, 1, 1, 1, 1, 9, 2, 2, 2, 2,
        2, 3, 4, 3, 8, 7, 3, 5
    )
        private set
    private val rxPermissions by lazy { RxPermissions(this) }
    private val tipDialog by lazy { ConfirmDialog(this) }
    private val exitDialog by lazy { ExitDialog(this) }
    private val viewDialog by lazy { LoginDialog(this) }
    private val adDialog by lazy { AdDialog(this) }
    private val rewardDialog by lazy { RewardDialog(this) }
    private val progressDialog by lazy { MessageView(this) }
    /**
     * Assigned in initView. revealPkDigit5 dereferences it with !!, so initView must run before
     * any reveal.
     */
    var taskManager: TaskDao? = null
        private set
    protected lateinit var binding: ActivityNumbersPkBinding
    private var stage = 1 //关卡
    /**
     * Zero means the system digit is not drawn yet. The back key, the close button and the start
     * button all treat ten non-zero digits as a finished game.
     */
    var sysDigit1 = 0 //合成的5个数
        private set
    var sysDigit2 = 0
        private set
    var sysDigit3 = 0
        private set
    var sysDigit4 = 0
        private set
    var sysDigit5 = 0
        private set
    /**
     * Zero means the round is not revealed yet. Any revealed value comes from pkNumberPool, so it
     * is at least 1.
     */
    var pkDigit1 = 0 //pk的5个数
    var pkDigit2 = 0
    var pkDigit3 = 0
    var pkDigit4 = 0
    var pkDigit5 = 0
    /**
     * The reveal methods refuse to run in state 0. The start button moves the state 0 to 1, then 1
     * to 2 after awardPkWin, then 2 to 0 after resetNumbers.
     */
    private var gameState = 0 //0 未开始，1开始，2结束
    /**
     * Stays empty until onResume copies the registration id from the intent. In "friend" mode the
     * start button refuses to begin while this is empty.
     */
    private var jpushRegisterId = ""
    /**
     * True only when the intent type is "friend". onResume clears it the first time it sees a
     * non-empty id with notifications enabled, so registration is attempted at most once per
     * activity.
     */
    private var needsJpushRegister = false

    override fun createPresenter() {
        setPresenter(ActivityPresenter())
    }

    /**
     * pk开数字
     */
    fun revealPkDigit5() {
        // The first check blocks reveals before start. The placeholder check blocks a second
        // reveal of round five, because pkMineFive leaves "等待" as soon as a digit is written.
        if (gameState == 0) {
            Toast.makeText(this, "请点击开始，再进行开数字~", Toast.LENGTH_SHORT).show()
            return
        }
        if (binding.pkMineFive.getText() != "等待") {
            Toast.makeText(this, "您已经获取PK数值了", Toast.LENGTH_SHORT).show()
            return
        }
        // The lambda runs only when the ad flow hands over a digit. That can happen immediately or
        // later from the ad listener callbacks.
        showAdAndReveal { num ->
            pkDigit5 = num
            binding.pkMineFive.setText("" + pkDigit5)
            // Round five re-shows sysDigit5 and keeps group indicator bglc_5, because no later
            // round follows.
            binding.pkTypeFive.setText("" + sysDigit5)
            binding.numberPkCurGroup.setBackgroundResource(R.drawable.bglc_5)
            // Only a strictly greater player digit wins, so a tie counts as a loss: 5 against 5
            // writes the second mark.
            if (pkDigit5 > sysDigit5) {
                binding.pkResultFive.setText("胜")
            } else {
                binding.pkResultFive.setText("败")
            }
            // Only the first "N" task record is used. While its updateTime is not today, each
            // fifth-round reveal adds one to currentTimes. Reaching 3 stamps updateTime with now,
            // which blocks more increments until isToday turns false. Example: currentTimes 2
            // becomes 3, the label reads (3/3) and the coins below are granted.
            val taskList = taskManager!!.getTasksByType("N")
            if (taskList.size > 0) {
                if (!DateUtils.isToday(taskList[0].updateTime)) {
                    taskList[0].currentTimes++
                    taskList[0].btn = "数字PK(" + taskList[0].currentTimes + "/3)"
                    if (taskList[0].currentTimes >= 3) {
                        taskList[0].updateTime = System.currentTimeMillis()
                        // Reward table: 120 base, 240 when the speed time is positive, 320 when
                        // the VIP time is positive and not yet past, and 440 when both hold. For
                        // example, an active VIP plus a positive speed time gives 440.
                        var coinNum = 120
                        val currentTime = System.currentTimeMillis()
                        if (PreferenceStore.getCurSpeedTime() > 0) {
                            coinNum = 240
                        }
                        if (PreferenceStore.getMineVipTime() > 0 && currentTime <= PreferenceStore.getMineVipTime()) {
                            coinNum = 320
                            if (PreferenceStore.getCurSpeedTime() > 0) {
                                coinNum = 440
                            }
                        }
                        Toast.makeText(
                            this@NumbersPKActivity,
                            "恭喜您完成数字PK任务，可获得${coinNum}鱼贝",
                            Toast.LENGTH_LONG
                        ).show()
                        // The coins go straight into the stored balance; the toast above only
                        // reports the amount.
                        PreferenceStore.setVideoCoinNum(PreferenceStore.getVideoCoinNum() + coinNum)
                    }
                    taskManager!!.update(taskList[0])
                }
            }
            // Player digit 1 uses bg and 2 to 9 use bgmd_N. Any other value leaves the current
            // background.
            when (pkDigit5) {
                1 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bg)
                2 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_2)
                3 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_3)
                4 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_4)
                5 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_5)
                6 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_6)
                7 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_7)
                8 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_8)
                9 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_9)
                else -> {}
            }
            // System digit 1 maps to bgbt and 2 to 9 map to bgbt_N, mirroring the player side on
            // numberPkSysValue.
            when (sysDigit5) {
                1 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt)
                2 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_2)
                3 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_3)
                4 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_4)
                5 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_5)
                6 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_6)
                7 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_7)
                8 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_8)
                9 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_9)
                else -> {}
            }
        }
    }

    fun revealPkDigit4() {
        if (gameState == 0) {
            Toast.makeText(this, "请点击开始，再进行开数字~", Toast.LENGTH_SHORT).show()
            return
        }
        if (binding.pkMineFour.getText() != "等待") {
            Toast.makeText(this, "您已经获取PK数值了", Toast.LENGTH_SHORT).show()
            return
        }
        // Compares against sysDigit4. Like every round, it also previews the next system digit,
        // which for round four is sysDigit5 in pkTypeFive. Task bookkeeping happens only in round
        // five.
        showAdAndReveal { num ->
            pkDigit4 = num
            binding.pkMineFour.setText("" + pkDigit4)
            binding.pkTypeFive.setText("" + sysDigit5)
            binding.numberPkCurGroup.setBackgroundResource(R.drawable.bglc_5)
            if (pkDigit4 > sysDigit4) {
                binding.pkResultFour.setText("胜")
            } else {
                binding.pkResultFour.setText("败")
            }
            when (pkDigit4) {
                1 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bg)
                2 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_2)
                3 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_3)
                4 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_4)
                5 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_5)
                6 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_6)
                7 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_7)
                8 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_8)
                9 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_9)
                else -> {}
            }
            when (sysDigit5) {
                1 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt)
                2 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_2)
                3 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_3)
                4 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_4)
                5 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_5)
                6 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_6)
                7 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_7)
                8 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_8)
                9 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_9)
                else -> {}
            }
            // This overrides the digit picture chosen just above, so after rounds one to four the
            // player view shows bgmd_. Only round five leaves its digit picture in place.
            binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_)
        }
    }

    /**
     * There is no placeholder check here. The value-view click handler calls this only while
     * pkMineOne still shows "等待", and the gameState check blocks calls before start.
     */
    fun revealPkDigit1() {
        if (gameState == 0) {
            Toast.makeText(this, "请点击开始，再进行开数字~", Toast.LENGTH_SHORT).show()
            return
        }
        showAdAndReveal { num ->
            pkDigit1 = num
            binding.pkMineOne.setText("" + pkDigit1)
            // After round one the screen previews round two: it shows sysDigit2 in pkTypeTwo and
            // its picture on numberPkSysValue, and moves the group indicator to bglc_3.
            binding.pkTypeTwo.setText("" + sysDigit2)
            binding.numberPkCurGroup.setBackgroundResource(R.drawable.bglc_3)
            if (pkDigit1 > sysDigit1) {
                binding.pkResultOne.setText("胜")
            } else {
                binding.pkResultOne.setText("败")
            }
            when (pkDigit1) {
                1 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bg)
                2 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_2)
                3 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_3)
                4 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_4)
                5 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_5)
                6 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_6)
                7 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_7)
                8 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_8)
                9 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_9)
                else -> {}
            }
            when (sysDigit2) {
                1 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt)
                2 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_2)
                3 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_3)
                4 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_4)
                5 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_5)
                6 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_6)
                7 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_7)
                8 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_8)
                9 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_9)
                else -> {}
            }
            binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_)
        }
    }

    /**
     * Same flow as round one, guarded also by the pkMineThree placeholder. It previews sysDigit4
     * and moves the indicator to bglc_4.
     */
    fun revealPkDigit3() {
        if (gameState == 0) {
            Toast.makeText(this, "请点击开始，再进行开数字~", Toast.LENGTH_SHORT).show()
            return
        }
        if (binding.pkMineThree.getText() != "等待") {
            Toast.makeText(this, "您已经获取PK数值了", Toast.LENGTH_SHORT).show()
            return
        }
        showAdAndReveal { num ->
            pkDigit3 = num
            binding.pkMineThree.setText("" + pkDigit3)
            binding.pkTypeFour.setText("" + sysDigit4)
            binding.numberPkCurGroup.setBackgroundResource(R.drawable.bglc_4)
            if (pkDigit3 > sysDigit3) {
                binding.pkResultThree.setText("胜")
            } else {
                binding.pkResultThree.setText("败")
            }
            when (pkDigit3) {
                1 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bg)
                2 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_2)
                3 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_3)
                4 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_4)
                5 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_5)
                6 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_6)
                7 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_7)
                8 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_8)
                9 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_9)
                else -> {}
            }
            when (sysDigit4) {
                1 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt)
                2 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_2)
                3 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_3)
                4 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_4)
                5 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_5)
                6 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_6)
                7 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_7)
                8 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_8)
                9 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_9)
                else -> {}
            }
            binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_)
        }
    }

    /**
     * Like round one, this has no placeholder check of its own and relies on the click handler's
     * order. It previews sysDigit3 and sets the indicator to bglc.
     */
    fun revealPkDigit2() {
        if (gameState == 0) {
            Toast.makeText(this, "请点击开始，再进行开数字~", Toast.LENGTH_SHORT).show()
            return
        }
        showAdAndReveal { num ->
            pkDigit2 = num
            binding.pkMineTwo.setText("" + pkDigit2)
            binding.pkTypeThree.setText("" + sysDigit3)
            binding.numberPkCurGroup.setBackgroundResource(R.drawable.bglc)
            if (pkDigit2 > sysDigit2) {
                binding.pkResultTwo.setText("胜")
            } else {
                binding.pkResultTwo.setText("败")
            }
            when (pkDigit2) {
                1 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bg)
                2 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_2)
                3 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_3)
                4 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_4)
                5 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_5)
                6 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_6)
                7 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_7)
                8 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_8)
                9 -> binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_9)
                else -> {}
            }
            when (sysDigit3) {
                1 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt)
                2 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_2)
                3 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_3)
                4 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_4)
                5 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_5)
                6 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_6)
                7 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_7)
                8 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_8)
                9 -> binding.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_9)
                else -> {}
            }
            binding.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_)
        }
    }

    /**
     * 结算奖励
     */
    private fun awardPkWin() {
        // Counts the rounds where the player digit is strictly greater. For example, player
        // 3,1,9,2,5 against system 2,4,9,1,3 wins rounds one, four and five, so winCount is 3 and
        // the reward is 38.
        var winCount = 0
        if (pkDigit1 > sysDigit1) winCount++
        if (pkDigit2 > sysDigit2) winCount++
        if (pkDigit3 > sysDigit3) winCount++
        if (pkDigit4 > sysDigit4) winCount++
        if (pkDigit5 > sysDigit5) winCount++
        var coin = 0
        // winCount is always between 0 and 5, so one of the branches below always replaces this
        // starting message.
        var msg = "您当前PK获胜1组，奖励鱼贝8，继续加油哦~"
        // Coins by win count: 0 gives 0, 1 gives 8, 2 gives 18, 3 gives 38, 4 gives 80 and 5 gives
        // 180.
        if (winCount != 0) {
            when (winCount) {
                1 -> {
                    coin = 8
                    msg = "您当前PK获胜1组，奖励鱼贝8，继续加油哦~"
                }
                2 -> {
                    coin = 18
                    msg = "您当前PK获胜2组，奖励鱼贝18，继续加油哦~"
                }
                3 -> {
                    coin = 38
                    msg = "您当前PK获胜3组，奖励鱼贝38，继续加油哦~"
                }
                4 -> {
                    coin = 80
                    msg = "您当前PK获胜4组，奖励鱼贝80，继续加油哦~"
                }
                5 -> {
                    coin = 180
                    msg = "您当前PK获胜5组，奖励鱼贝180，继续加油哦~"
                }
                else -> {}
            }
        } else {
            msg = "您当前PK获胜0组，没有获得奖励，再接再厉哦~"
        }
        // This runs even with zero wins, which then adds 0.
        PreferenceStore.setVideoCoinNum(PreferenceStore.getVideoCoinNum() + coin)
        val content: String = AssetReader.readAssetText("rewardTips.json")
        val userListType: Type = object : TypeToken<ArrayList<RewardTipBean?>?>() {}.type
        val tips: ArrayList<RewardTipBean> =
            Gson().fromJson(content, userListType)
        // nextInt(30) yields 0 to 29, so rewardTips.json must hold at least 30 entries or
        // tips[index] throws.
        val index: Int = Random().nextInt(30)
        // Shows the result with a random tip title and no callback. Closing the dialog changes no
        // game state; the caller sets gameState to 2 itself.
        rewardDialog.setup(
            this, tips[index].rewardTipsName,
            msg, 1, coin,
            null as RewardDialog.Callback?
        )
        rewardDialog.show()
    }

    /**
     * Puts every digit back to 0 and every text view back to "等待". The reveal methods and the
     * value-view handler rely on that placeholder text to know which rounds are still open.
     */
    private fun resetNumbers() {
        pkDigit1 = 0
        binding!!.pkMineOne.setText("等待")
        pkDigit2 = 0
        binding!!.pkMineTwo.setText("等待")
        pkDigit3 = 0
        binding!!.pkMineThree.setText("等待")
        pkDigit4 = 0
        binding!!.pkMineFour.setText("等待")
        pkDigit5 = 0
        binding!!.pkMineFive.setText("等待")
        sysDigit1 = 0
        sysDigit2 = 0
        sysDigit3 = 0
        sysDigit4 = 0
        sysDigit5 = 0
        binding!!.pkTypeOne.setText("等待")
        binding!!.pkTypeTwo.setText("等待")
        binding!!.pkTypeThree.setText("等待")
        binding!!.pkTypeFour.setText("等待")
        binding!!.pkTypeFive.setText("等待")
        binding!!.pkResultOne.setText("等待")
        binding!!.pkResultTwo.setText("等待")
        binding!!.pkResultThree.setText("等待")
        binding!!.pkResultFour.setText("等待")
        binding!!.pkResultFive.setText("等待")
        binding!!.numberPkMineValue.setBackgroundResource(R.drawable.bgmd_)
        // Both value views return to the neutral bgmd_ background until new digits are drawn.
        binding!!.numberPkSysValue.setBackgroundResource(R.drawable.bgmd_)
        // In "sys" mode the system digit views are disabled so taps on them do nothing.
        // pkTypeName is relabelled to show the numbers come from the system.
        val extra_type = intent.getStringExtra("type")
        // "friend" leaves the system views as they are; any other type, or no type, changes
        // nothing here.
        when (extra_type) {
            "friend" -> {}
            "sys" -> {
                binding!!.pkTypeOne.isEnabled = false
                binding!!.pkTypeOne.isClickable = false
                binding!!.pkTypeOne.isEnabled = false
                binding!!.pkTypeOne.isClickable = false
                binding!!.pkTypeTwo.isEnabled = false
                binding!!.pkTypeTwo.isClickable = false
                binding!!.pkTypeThree.isEnabled = false
                binding!!.pkTypeThree.isClickable = false
                binding!!.pkTypeFour.isEnabled = false
                binding!!.pkTypeFour.isClickable = false
                binding!!.pkTypeFive.isEnabled = false
                binding!!.pkTypeFive.isClickable = false
                binding!!.pkTypeName.setText("系统数字")
            }
        }
    }

    /**
     * Shared by all five rounds. It shows a reward dialog, and on confirm delivers one random
     * digit from pkNumberPool to pkNum. The digit comes at once when a stored video credit exists;
     * otherwise it comes through a rewarded video.
     */
    fun showAdAndReveal(pkNum: (Int) -> Unit) {
        // The tip title is picked exactly as in awardPkWin, with the same 30-entry requirement.
        val content: String = AssetReader.readAssetText("rewardTips.json")
        val userListType: Type = object : TypeToken<ArrayList<RewardTipBean?>?>() {}.type
        val tips: ArrayList<RewardTipBean> =
            Gson().fromJson(content, userListType)
        val index: Int = Random().nextInt(30)
        System.currentTimeMillis()
        rewardDialog.setup(
            this, tips[index].rewardTipsName,
            "打开数字需要观看视频广告",
            2, 0,
            object : RewardDialog.Callback {
                // The progress dialog cannot be dismissed by the user, which blocks more taps
                // while the ad loads.
                override fun onConfirm() {
                    progressDialog.setCanceledOnTouchOutside(false)
                    progressDialog.setCancelable(false)
                    progressDialog.setMessage("请稍候...")
                    progressDialog.show()
                    var videoAdNum = PreferenceStore.getVideoAdNum()
                    // A stored credit replaces watching an ad. With 2 credits, one is spent, 1
                    // stays stored, and the digit is delivered without any ad.
                    if (videoAdNum > 0) {
                        videoAdNum--
                        PreferenceStore.setVideoAdNum(videoAdNum)
                        val num: Int = pkNumberPool.random()
                        pkNum(num)
                        rewardDialog.dismiss()
                        progressDialog.dismiss()
                        return
                    }
                    // Without credits, the digit depends on the listener below. A full watch or a
                    // load failure delivers a digit; an early close does not.
                    App.instance.adManager.loadRewardVideoOnce(
                        this@NumbersPKActivity,
                        object : RewardAdListener {
                            // onShow only closes the dialogs. The digit is decided later in
                            // onClose or onFail.
                            override fun onShow(ecpm: String) {
                                progressDialog.dismiss()
                                rewardDialog.dismiss()
                            }

                            // isStop true delivers a digit. False only shows a toast, so the round
                            // keeps its "等待" text and the next tap tries again.
                            override fun onClose(isStop: Boolean) {
                                rewardDialog.dismiss()
                                if (isStop) {
                                    val num: Int = pkNumberPool.random()
                                    pkNum(num)
                                } else {
                                    Toast.makeText(
                                        this@NumbersPKActivity,
                                        "未观看完整不是有效操作哦",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }

                            // A failed ad still delivers a digit, so a load failure never blocks
                            // the game.
                            override fun onFail() {
                                progressDialog.dismiss()
                                rewardDialog.dismiss()
                                val num: Int = pkNumberPool.random()
                                pkNum(num)
                            }
                        })
                }
            })
        rewardDialog.show()
    }

    @Subscribe
    fun numPkJpush(appJPushEvent: AppJPushEvent) {
        throw NullPointerException()
    }

    /**
     * Back key with all ten digits set closes at once. With some digits set it asks through
     * exitDialog. With none set it falls through to the default back handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pkDigit1 != 0 && pkDigit2 != 0 && pkDigit3 != 0 && pkDigit4 != 0 && pkDigit5 != 0 && sysDigit1 != 0 && sysDigit2 != 0 && sysDigit3 != 0 && sysDigit4 != 0 && sysDigit5 != 0) {
                finish()
                return true
            }
            if (pkDigit1 != 0 || pkDigit2 != 0 || pkDigit3 != 0 || pkDigit4 != 0 || pkDigit5 != 0 || sysDigit1 != 0 || sysDigit2 != 0 || sysDigit3 != 0 || sysDigit4 != 0 || sysDigit5 != 0) {
                exitDialog.setOnConfirm { finish() }
                exitDialog.show()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume. The value is used only while needsJpushRegister is still true.
        val registrationID: String =
            intent.getStringExtra("jpushRegisterId") ?: ""
        val notificationManagerCompat: NotificationManagerCompat = NotificationManagerCompat.from(this)
        val isOpened = notificationManagerCompat.areNotificationsEnabled()
        Utils.copyToClipboard("", this)
        if (needsJpushRegister) {
            // Registration waits until an id is present and notifications are enabled; until then
            // each resume checks again.
            if (!registrationID.isEmpty() && isOpened) {
                needsJpushRegister = false
                // Skips registration when the passed id equals this device's own registration id.
                // jpushRegisterId is stored only in the other case, and the "friend" start check
                // depends on it.
                if (!registrationID.isEmpty() && JPushInterface.getRegistrationID(this) != registrationID) {
                    jpushRegisterId = registrationID
                    JpushHelper.register(
                        registrationID,
                        JPushInterface.getRegistrationID(this),
                        0,
                        object : JpushHelper.Callback {
                            override fun onDone() {
                            }
                        })
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // needsJpushRegister must be set here before the first onResume reads it.
        taskManager = TaskDao(this)
        needsJpushRegister = intent.getStringExtra("type") == "friend"
        // The binding must be inflated before resetNumbers and before any listener below touches a
        // view.
        binding = ActivityNumbersPkBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        window.decorView
            .systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The height is then replaced by the status
        // bar height, so numPkStatusBar works as a spacer under the light status bar.
        val params = LinearLayout.LayoutParams(-1, -2)
        params.height = Utils.getStatusBarHeight(this)
        binding.numPkStatusBar.setLayoutParams(params)
        // Closes at once when the game is finished or untouched, and asks for confirmation when it
        // is partly played. The back key differs only in the untouched case, which it leaves to
        // the default handling.
        binding.numPkClose.setOnClickListener(View.OnClickListener {
            if (pkDigit1 != 0 && pkDigit2 != 0 && pkDigit3 != 0 && pkDigit4 != 0 && pkDigit5 != 0 && sysDigit1 != 0 && sysDigit2 != 0 && sysDigit3 != 0 && sysDigit4 != 0 && sysDigit5 != 0) {
                finish()
                return@OnClickListener
            }
            if (pkDigit1 == 0 && pkDigit2 == 0 && pkDigit3 == 0 && pkDigit4 == 0 && pkDigit5 == 0 && sysDigit1 == 0 && sysDigit2 == 0 && sysDigit3 == 0 && sysDigit4 == 0 && sysDigit5 == 0) {
                finish()
                return@OnClickListener
            }
            exitDialog.setOnConfirm { finish() }
            exitDialog.show()
        })
        resetNumbers()
        // Round five's text is checked first, so a finished set gives a toast. Otherwise the first
        // round still showing "等待" is revealed, which keeps rounds in order one to five.
        binding.numberPkMineValue.setOnClickListener(View.OnClickListener {
            if (binding!!.pkMineFive.getText() != "等待") {
                Toast.makeText(this@NumbersPKActivity, "您已经获取五组数值了", Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }
            if (binding!!.pkMineOne.getText() == "等待") {
                revealPkDigit1()
            } else if (binding!!.pkMineTwo.getText() == "等待") {
                revealPkDigit2()
            } else if (binding!!.pkMineThree.getText() == "等待") {
                revealPkDigit3()
            } else if (binding!!.pkMineFour.getText() == "等待") {
                revealPkDigit4()
            } else if (binding!!.pkMineFive.getText() == "等待") {
                revealPkDigit5()
            }
        })
        binding.numPkStart.setText("开始")
        // A single button drives the state machine: start in state 0, claim the reward in state 1,
        // reset in state 2.
        binding!!.numPkStart.setOnClickListener(View.OnClickListener {
            when (gameState) {
                0 -> {
                    val type = intent.getStringExtra("type")
                    when (type) {
                        "friend" -> {
                            // "friend" mode cannot start until onResume has stored a registration
                            // id.
                            if (jpushRegisterId.isEmpty()) {
                                Toast.makeText(this@NumbersPKActivity, "还未邀请好友噢~", Toast.LENGTH_SHORT).show()
                                return@OnClickListener
                            }
                            Utils.copyToClipboard("", this@NumbersPKActivity)
                            gameState = 1
                            binding!!.numPkStart.setText("获取奖励")
                        }
                        "sys" -> {
                            gameState = 1
                            binding!!.numPkStart.setText("获取奖励")
                            // (1..9).random() is inclusive at both ends, so each system digit is 1
                            // to 9 and never the zero that means not drawn.
                            sysDigit1 = (1..9).random()
                            sysDigit2 = (1..9).random()
                            sysDigit3 = (1..9).random()
                            sysDigit4 = (1..9).random()
                            sysDigit5 = (1..9).random()
                            binding!!.pkTypeOne.setText("" + sysDigit1)
                            // Only round one's system digit is shown at start; each reveal then
                            // previews the next round's digit.
                            binding!!.numberPkCurGroup.setBackgroundResource(R.drawable.bglc_2)
                            when (sysDigit1) {
                                1 -> binding!!.numberPkSysValue.setBackgroundResource(R.drawable.bgbt)
                                2 -> binding!!.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_2)
                                3 -> binding!!.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_3)
                                4 -> binding!!.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_4)
                                5 -> binding!!.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_5)
                                6 -> binding!!.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_6)
                                7 -> binding!!.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_7)
                                8 -> binding!!.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_8)
                                9 -> binding!!.numberPkSysValue.setBackgroundResource(R.drawable.bgbt_9)
                                else -> {}
                            }
                        }
                    }
                }
                1 -> {
                    // The reward is granted only after all ten digits are non-zero. Otherwise a
                    // toast asks the player to open the rest, and the state stays 1.
                    if (pkDigit1 != 0 && pkDigit2 != 0 && pkDigit3 != 0 && pkDigit4 != 0 && pkDigit5 != 0 && sysDigit1 != 0 && sysDigit2 != 0 && sysDigit3 != 0 && sysDigit4 != 0 && sysDigit5 != 0) {
                        awardPkWin()
                        gameState = 2
                        binding!!.numPkStart.setText("重置")
                    } else {
                        Toast.makeText(this@NumbersPKActivity, "还有数字未开启噢", Toast.LENGTH_SHORT).show()
                    }
                }
                // Returns to state 0, so the reveal methods refuse again until start is pressed.
                2 -> {
                    resetNumbers()
                    gameState = 0
                    binding!!.numPkStart.setText("开始")
                }
            }
        })
    }
}
