/*
 * Builds the mine tab from values kept in PreferenceStore and redraws the whole tab through
 * refreshData after each change. createContentView wires up the task list, the sign-in grid and
 * the buttons, then calls refreshData, which needs binding to be set already. signIn and
 * handleSpeedUpAdResult change the stored counters and end in refreshData when they succeed, while
 * inviteFriends opens a share sheet. The sign-in round is spread over several stored values
 * (count, today time, tag time and create time), which signIn and refreshData reset together when
 * roundOver says the round has ended.
 */
package com.symevik.keepmemo.ui.fragments

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.coin.PreferenceStore
import app.db.TaskDao
import app.dialog.ConfirmDialog
import app.dialog.LoginDialog
import app.dialog.ProgressDialog
import app.presenter.ActivityPresenter
import app.util.AssetReader
import app.util.DateUtils
import cn.bmob.v3.BmobQuery
import cn.bmob.v3.BmobUser
import com.google.gson.Gson
import com.symevik.keepmemo.App
import com.symevik.keepmemo.R
import com.symevik.keepmemo.base.base.BaseMVPFragment
import com.symevik.keepmemo.bean.InviteFriend
import com.symevik.keepmemo.bean.MineSign
import com.symevik.keepmemo.bean.MineTask
import com.symevik.keepmemo.bean.RewardTipBean
import com.symevik.keepmemo.bean.User
import com.symevik.keepmemo.databinding.FragmentMineTaskBinding
import com.symevik.keepmemo.ui.activitys.AboutActivity
import com.symevik.keepmemo.ui.activitys.NumbersPKActivity
import com.symevik.keepmemo.ui.activitys.SettingsActivity
import com.symevik.keepmemo.ui.adapter.MineSignAdapter
import com.symevik.keepmemo.ui.adapter.MineTaskAdapter

/**
 * The mine tab: coins and VIP, the 7-day sign-in (once a day; the cell's videos and shares are
 * counted on top), the tasks of table MineTask, speeding up
 * by reward videos (15 videos speed the tasks up for 2 hours) and inviting friends.
 */
class MineTaskFragment : BaseMVPFragment<ActivityPresenter, Any>() {

    /**
     * Null until createContentView runs; onVisible checks it before refreshing, while refreshData
     * assumes it is set.
     */
    private var binding: FragmentMineTaskBinding? = null

    /**
     * Created in createContentView; the video dialog's confirm action shows it while the reward
     * video loads.
     */
    lateinit var progressDialog: ProgressDialog

    lateinit var videoDialog: ConfirmDialog

    private val loginDialog by lazy { LoginDialog(requireContext()) }

    private val taskAdapter by lazy { MineTaskAdapter(requireContext()) }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentMineTaskBinding.inflate(inflater, container, false)
        progressDialog = ProgressDialog(requireContext())
        videoDialog = ConfirmDialog(requireContext())
        val binding = binding!!
        // Seven columns, one for each day of the sign-in round.
        binding.taskRemindMusicList.layoutManager = GridLayoutManager(requireContext(), 7)
        binding.taskRemindTaskList.layoutManager = LinearLayoutManager(requireContext())
        binding.taskRemindTaskList.adapter = taskAdapter
        // Tasks tagged "N" open NumbersPKActivity with type "sys"; a task with any other tag
        // offers a reward video instead.
        taskAdapter.setListener { _, position ->
            if (taskAdapter.items[position].tagV == "N") {
                startActivity(Intent(requireContext(), NumbersPKActivity::class.java).putExtra("type", "sys"))
            } else {
                showVideoDialog()
            }
        }
        // The reward tips are read from the asset rewardTips.json and joined with four spaces into
        // a single line of text.
        val tips: ArrayList<RewardTipBean> = Gson().fromJson(AssetReader.readAssetText("rewardTips.json"), RewardTipListType().type)
        binding.taskRemindTaskMsg.text = tips.joinToString("    ") { it.rewardTipsName }
        // textView25 is the sign-in button; refreshData sets its label.
        binding.textView25.setOnClickListener { signIn() }
        binding.taskRemindMusicAdd.setOnClickListener { showVideoDialog() }
        binding.taskRemindAddAlarm.setOnClickListener { inviteFriends() }
        binding.topViewIdea.setOnClickListener { startActivity(Intent(requireContext(), AboutActivity::class.java)) }
        binding.topViewAlarm.setOnClickListener { startActivity(Intent(requireContext(), SettingsActivity::class.java)) }
        // The first fill, so the tab shows the stored values as soon as it is built.
        refreshData()
        return binding.root
    }

    override fun getRequiredPermissions(): Array<String> {
        return arrayOf("")
    }

    override fun onVisible() {
        // Skipped while binding is null, because refreshData dereferences it.
        if (binding != null) refreshData()
    }

    override fun refreshData() {
        val binding = binding!!
        val now = System.currentTimeMillis()
        binding.topViewDate.text = DateUtils.formatDate(now, "yyyy-MM-dd")
        // Shows the not-logged-in text when the stored nickname is empty.
        binding.textView24.text = PreferenceStore.getAppUserNickname().ifEmpty { getString(R.string.mine_not_login) }
        binding.taskRemindTotalNum.text = PreferenceStore.getVideoCoinNum().toString()
        val vipTime = PreferenceStore.getMineVipTime()
        // VIP and speed-up count as active only while their stored end time is later than now; for
        // example, a speed time of now plus 30 minutes shows the speed-until text with that HH:mm.
        binding.taskProgress.text = if (vipTime > now) getString(R.string.mine_vip_until, DateUtils.formatDate(vipTime, "yyyy-MM-dd")) else getString(R.string.mine_vip_none)
        // The number of verified videos counted toward the next speed-up, which
        // handleSpeedUpAdResult keeps between 0 and 14.
        binding.taskRemindMusicView.setValue(PreferenceStore.getCurSpeedCount().toFloat())
        val speedTime = PreferenceStore.getCurSpeedTime()
        binding.textView27.text = if (speedTime > now) getString(R.string.mine_speed_until, DateUtils.formatDate(speedTime, "HH:mm")) else getString(R.string.mine_speed_none)
        val signedToday = DateUtils.isToday(PreferenceStore.getMineSignTodayTime())
        // A finished round is cleared here only on a day with no sign-in yet, so a completed 7th
        // day still shows 7 until the next day.
        if (!signedToday && roundOver()) {
            // Shown as no round until signIn starts the new one.
            PreferenceStore.setMineSignCount(0)
            PreferenceStore.setMineSignTagTime(0)
        }
        binding.textView25.text = getString(if (signedToday) R.string.mine_signed else R.string.mine_sign)
        binding.taskRemindNowTime.text = getString(R.string.mine_sign_days, PreferenceStore.getMineSignCount())

        // The adapter reads the sign-in state when it is made, so each refresh makes a new one.
        val signAdapter = MineSignAdapter(requireContext())
        // The sign cells read the same asset on every refresh; the adapter itself reads the stored
        // sign-in state.
        signAdapter.setSigns(Gson().fromJson<ArrayList<MineSign>>(AssetReader.readAssetText("mineSign.json"), MineSignListType().type))
        // In a sign cell, the video area opens the video dialog, the share area opens the
        // invitation, and any other view signs in.
        signAdapter.setListener { view, _ ->
            when (view.id) {
                R.id.mine_sign_video_layout -> showVideoDialog()
                R.id.mine_sign_share_layout -> inviteFriends()
                else -> signIn()
            }
        }
        binding.taskRemindMusicList.adapter = signAdapter

        val taskDao = TaskDao(requireContext())
        // "A" tasks are listed before "N" tasks, and the adapter gets a fresh list on each
        // refresh.
        val tasks = ArrayList<MineTask>(taskDao.getTasksByType("A"))
        tasks.addAll(taskDao.getTasksByType("N"))
        taskAdapter.setItems(tasks)
    }

    /** Once a day; after the 7th day a new round starts. */
    private fun signIn() {
        // Only one sign-in per calendar day, judged by the stored today time; a second tap only
        // shows a toast.
        if (DateUtils.isToday(PreferenceStore.getMineSignTodayTime())) {
            Toast.makeText(requireContext(), "今日已签到，请明日再来噢~", Toast.LENGTH_SHORT).show()
            return
        }
        val now = System.currentTimeMillis()
        // A round is 7 days in a row (MineSignAdapter marks its days from MineSignCreateTime): a
        // new one starts on the first sign-in, after the 7th, or when yesterday was missed.
        if (PreferenceStore.getMineSignTagTime() == 0L || roundOver()) {
            PreferenceStore.setMineSignCreateTime(now)
            PreferenceStore.setMineSignTagTime(now)
            PreferenceStore.setMineSignCount(0)
        }
        // Example: with count 3 and the last sign-in yesterday, the round is kept and day becomes
        // 4; if the last sign-in was two days ago, the round ends and day becomes 1.
        val day = PreferenceStore.getMineSignCount() + 1
        PreferenceStore.setMineSignCount(day)
        // The cell's per-day video and share counters start again with each sign-in.
        PreferenceStore.setMineSignAdCount(0)
        PreferenceStore.setMineSignShareCount(0)
        PreferenceStore.setMineSignUpdateTime(now)
        PreferenceStore.setMineSignTodayTime(now)
        Toast.makeText(requireContext(), "签到成功", Toast.LENGTH_SHORT).show()
        refreshData()
    }

    /** The round is over after its 7th day or when yesterday was missed. */
    private fun roundOver() = PreferenceStore.getMineSignCount() >= 7 ||
        !DateUtils.isToday(PreferenceStore.getMineSignTodayTime() + 24 * 3600 * 1000L)

    private fun showVideoDialog() {
        // The confirm action shows the progress dialog and asks the ad manager for one reward
        // video, passing this fragment to AdCallback.
        videoDialog.setContent(requireContext(), "看视频", "观看完整视频可加速鱼贝任务，并计入今日签到视频次数", "观看") {
            progressDialog.show()
            App.instance.adManager.loadRewardVideoOnce(requireActivity(), AdCallback(this))
        }
        videoDialog.showDialog(requireActivity())
    }

    /** An ad counts only when its reward was verified. */
    fun handleSpeedUpAdResult(rewardVerified: Boolean) {
        if (!rewardVerified) {
            Toast.makeText(requireContext(), "视频未看完，没有获得奖励", Toast.LENGTH_SHORT).show()
            return
        }
        val count = PreferenceStore.getCurSpeedCount() + 1
        // Example: the 15th verified video resets the count to 0 and sets the speed end to now
        // plus 7,200,000 ms (2 hours), replacing any earlier end time.
        if (count >= 15) {
            PreferenceStore.setCurSpeedCount(0)
            PreferenceStore.setCurSpeedTime(System.currentTimeMillis() + 2 * 60 * 60 * 1000)
        } else {
            PreferenceStore.setCurSpeedCount(count)
        }
        // A video counts toward today's sign-in cell only once today's sign-in is done.
        if (DateUtils.isToday(PreferenceStore.getMineSignTodayTime())) {
            PreferenceStore.setMineSignAdCount(PreferenceStore.getMineSignAdCount() + 1)
        }
        refreshData()
    }

    /** Needs a login: keeps the user's InviteFriend record and shares the invitation. */
    private fun inviteFriends() {
        val user = BmobUser.getCurrentUser(User::class.java)
        // Without a logged-in user, the login dialog is shown and nothing is shared.
        if (user == null) {
            loginDialog.bindActivity(requireActivity())
            loginDialog.show()
            return
        }
        val query = BmobQuery<InviteFriend>()
        query.addWhereEqualTo("inviter", user)
        // The lookup result goes to InviteFriendFindListener; the share chooser below starts
        // without waiting for it.
        query.findObjects(InviteFriendFindListener(user))
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, getString(R.string.mine_invite_text, user.objectId))
        startActivity(Intent.createChooser(share, getString(R.string.mine_invite)))
    }
}
