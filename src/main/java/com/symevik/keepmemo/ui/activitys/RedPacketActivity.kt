/*
 * Runs a friend-assist reward screen. A tap either asks for WeChat binding or, behind a blocking
 * progress dialog, credits a random coin reward once per device. With a signed-in Bmob user, three
 * nested listeners then run in sequence: the user record is marked, the InviteFriend record of the
 * inviter named by the "inviterId" intent extra has its count raised, and a dialog reports the
 * coins. The lazy dialogs are single instances, so each step reconfigures the same dialog before
 * showing it.
 */
package com.symevik.keepmemo.ui.activitys

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import cn.bmob.v3.BmobQuery
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener
import cn.bmob.v3.listener.QueryListener
import cn.bmob.v3.listener.UpdateListener
import com.symevik.keepmemo.base.base.NBaseMVPActivity
import com.symevik.keepmemo.bean.InviteFriend
import com.symevik.keepmemo.bean.User
import com.symevik.keepmemo.databinding.ActivityRedPacketBinding
import app.dialog.ChoiceDialog
import app.dialog.ConfirmDialog
import app.dialog.ShareDialog
import app.event.AppLoginEvent
import app.coin.AppHelper
import app.coin.PreferenceStore
import org.greenrobot.eventbus.Subscribe
import app.presenter.ActivityPresenter
import app.util.AppUtils as Utils
import util.prefs.PrefsUtil
import app.dialog.MessageView
import kotlin.random.Random

class RedPacketActivity : NBaseMVPActivity<ActivityPresenter, Any>() {
    protected lateinit var binding: ActivityRedPacketBinding
    private val confirmDialog by lazy {
        ConfirmDialog(this)
    }
    private val shareDialog by lazy {
        ShareDialog(this)
    }
    private val progressDialog by lazy {
        MessageView(this)
    }
    private val rewardMenu by lazy {
        ChoiceDialog.ChoiceDialogBuilder(this)
            .setItems(arrayOf("广告 +3", "看视频 +50"))
            .setOnItemClickListener { dialog, which ->

            }
            .build()
    }
    /**
     * This is called from the delayed tap handler and from a login event of type 0. The local flag
     * is written before any network call, so a second call is refused even when the server steps
     * fail.
     */
    fun addRewardCoins() {
        // isNewUser: a user is credited for one assist only, kept on the device since no Bmob user signs in
        if (PrefsUtil.getInt2(this, "isNewUser", 0) == 1) {
            progressDialog.dismiss()
            Toast.makeText(this, "您已经助力过了噢~", Toast.LENGTH_SHORT).show()
            return
        }
        PrefsUtil.putInt2(this, "isNewUser", 1)
        // IntRange is inclusive, so the reward is a whole number from 50 to 400. It is added to
        // the locally stored count before the server confirms anything, and the same value is
        // carried on to the final message.
        val coins = IntRange(50, 400).random(Random)
        PreferenceStore.setVideoCoinNum(PreferenceStore.getVideoCoinNum() + coins)
        // Without a signed-in user the chain stops here: the coins stay credited locally, but no
        // server record changes and no reward dialog appears.
        if (BmobUser.isLogin()) {
            val user: User = BmobUser.getCurrentUser(User::class.java)
            val query = BmobQuery<User>()
            // This reads the user's server record by objectId. On success the returned copy is
            // marked and saved through UserUpdateListener, which carries the coins onward.
            query.getObject(user.objectId, object : QueryListener<User>() {
                override fun done(userR: User, e: BmobException?) {
                    if (e == null) {
                        userR.isNewUser = 1
                        userR.update(UserUpdateListener(this@RedPacketActivity, coins))
                    } else {
                        progressDialog.dismiss()
                        Log.i("CUWAI", "DDD:userJ-e-coin:" + e.message)
                    }
                }
            })
        } else {
            progressDialog.dismiss()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    override fun onResume() {
        super.onResume()
    }
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding = ActivityRedPacketBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val text = ""
        Utils.copyToClipboard(text, this)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // 获取布局大小LayoutParams，并将View的高度设为状态栏高度
        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Sizing secondView to the status bar height pushes the content below the status bar,
        // whose icons the light flag above turns dark.
        layoutParams.height = Utils.getStatusBarHeight(this)
        binding.secondView.layoutParams = layoutParams
        binding.imageView.setOnClickListener(View.OnClickListener { finish() })
        binding.textView.setOnClickListener(View.OnClickListener {
            // A non-empty stored WeChat open id counts as bound. The reward then runs 1500 ms
            // later, with the progress dialog blocking touches and Back until a branch dismisses
            // it.
            if (PreferenceStore.getAppUserWXOId().length > 0) {
                progressDialog.setCanceledOnTouchOutside(false)
                progressDialog.setCancelable(false)
                progressDialog.setMessage("请稍候...")
                progressDialog.show()
                binding.imageView.postDelayed({
                    addRewardCoins()
                }, 1500)
            } else {
                // Unbound users are sent to binding instead. A later login event of type 0 then
                // runs the reward through wxLoginEvent.
                confirmDialog.setContent(this,
                    "好友助力", "好友助力需要绑定微信噢~", "绑定",
                    {
                        confirmDialog.dismiss()
                        AppHelper.bindWeChat(this@RedPacketActivity)
                    })
                confirmDialog.showDialog(this)
            }
        })
    }
    override fun createPresenter() {
        super.setPresenter(ActivityPresenter())
    }
    /**
     * This is the EventBus entry point. Only type 0 starts the reward, and this path shows no
     * progress dialog first.
     */
    @Subscribe override fun wxLoginEvent(appLoginEvent: AppLoginEvent) {
        if (appLoginEvent.type == 0) {
            addRewardCoins()
        }
    }
    /**
     * This is the last step. On success its button closes both the dialog and the activity. On
     * failure only a toast appears, and the coins credited locally stay.
     */
    private class InviteUpdateListener internal constructor(
        private val coins: Int,
        private val activity: RedPacketActivity
    ) : UpdateListener() {
        override fun done(e: BmobException?) {
            if (e == null) {
                val message = "完成好友助力，恭喜您获取鱼贝${coins}"
                activity.confirmDialog.setContent(
                    activity,
                    "助力奖励",
                    message, "好的",
                    {
                        activity.confirmDialog.dismiss()
                        activity.finish()
                    }
                )
                activity.confirmDialog.showDialog(activity)
            } else {
                Toast.makeText(activity, "助力失败，请稍后重试", Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * This takes the first record found, adds one while the count is below 20, and saves it. For
     * example, 19 becomes 20, while 20 is saved unchanged and still leads to the reward dialog.
     */
    private class InviteFindListener internal constructor(
        private val coins: Int,
        private val activity: RedPacketActivity
    ) : FindListener<InviteFriend?>() {
        override fun done(objects: List<InviteFriend?>?, e: BmobException?) {
            if (e == null && !objects.isNullOrEmpty()) {
                var num = objects!![0]!!.inviteFriendNum
                // 助力人数最多累计到20
                if (num < 20) {
                    num = objects!![0]!!.inviteFriendNum + 1
                }
                objects!![0]!!.inviteFriendNum = num
                objects!![0]!!.update(InviteUpdateListener(coins, activity))
            } else {
                Toast.makeText(activity, "助力失败，请稍后重试", Toast.LENGTH_SHORT).show()
            }
        }
    }
    private class UserUpdateListener internal constructor(
        private val activity: RedPacketActivity,
        private val coins: Int
    ) : UpdateListener() {
        /**
         * The inviter is matched through a User carrying only the objectId from the intent extra.
         * On error, code 211 also sends the user to binding, and every error dismisses the dialog
         * and is logged.
         */
        override fun done(e: BmobException?) {
            if (e == null) {
                activity.progressDialog.dismiss()
                val inviterId = activity.intent.getStringExtra("inviterId")
                val iviter = User()
                iviter.objectId = inviterId
                val inviteFriendBmobQuery = BmobQuery<InviteFriend>()
                inviteFriendBmobQuery.addWhereEqualTo("inviter", iviter)
                inviteFriendBmobQuery.include("inviter")
                inviteFriendBmobQuery.findObjects(InviteFindListener(coins, activity))
            } else {
                if (e.errorCode == 211) {
                    AppHelper.bindWeChat(activity)
                }
                activity.progressDialog.dismiss()
                Log.i("bmob", "登陆-失败：" + e.message)
            }
        }
    }
}
