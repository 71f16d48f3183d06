/*
 * Polls the memo database once a second for today's memos whose time equals the current second.
 * For each match it plays a ring, then the memo's own tip sound, and lays a full-screen overlay
 * over other apps that shows the memo. onStartCommand starts the chain, each tick reaches
 * checkReminders through ReminderHandler and queues the next tick, and onDestroy drops the queued
 * tick to end it. ringPlayer and tipPlayer are created once in onCreate and shared by every match
 * and by the overlay's dismiss button.
 */
package com.symevik.keepmemo.service

import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import app.db.MemoDao
import app.util.DateUtils
import com.symevik.keepmemo.R
import com.symevik.keepmemo.bean.KMemo
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NextReportTimeService : Service() {
    /**
     * Created in onCreate, so every check runs on the main thread's looper, and database reads,
     * players and overlays are all touched from that one thread.
     */
    private lateinit var mHandler: ReminderHandler
    private lateinit var kMemoDao: MemoDao
    private var kMemos = ArrayList<KMemo>()
    private var ringPlayer: MediaPlayer? = null
    /**
     * Readable from outside but assigned only in onCreate; each memo's tip resets and reloads this
     * same player.
     */
    var tipPlayer: MediaPlayer? = null
        private set
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    private class ReminderHandler(service: NextReportTimeService) : Handler() {
        private val serviceRef: WeakReference<NextReportTimeService> = WeakReference(service)
        private var service: NextReportTimeService?
        
        init {
            this.service = serviceRef.get()
        }

        /**
         * Message 1 is the only tick; any other what value is ignored.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> service!!.checkReminders()
                else -> {}
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        mHandler = ReminderHandler(this)
        kMemoDao = MemoDao(this)
        // The ring is prepared once here, and a later start replays it from the beginning whether
        // it finished on its own or was rewound on dismiss.
        ringPlayer = MediaPlayer.create(this, R.raw.keepmemo_record)
        tipPlayer = MediaPlayer()

    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeMessages(1)
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The first check runs one second after start; from then on checkReminders queues the next
        // one itself. Removing the pending check first keeps one chain however often it starts.
        mHandler.removeMessages(1)
        mHandler.sendEmptyMessageDelayed(1, 1000)
        return super.onStartCommand(intent, flags, startId)
    }

    fun checkReminders() {
        // today selects the memos, while currentDateTime keeps whole seconds only, so a memo
        // matches only when a check falls inside the second its time names, which is why the chain
        // ticks every second.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        val currentDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
        val currentTime = DateUtils.getDateTime(currentDateTime)
        try {
            // kMemos is replaced on every tick; a failing read, parse or overlay skips the rest of
            // this tick, but the next tick is still queued after the catch.
            kMemos = kMemoDao.getMemosByDate(today)
            for (reminder in kMemos) {
                val time = DateUtils.getDateTime(reminder.time)
                if (time == currentTime) {
                    // 提醒时间到
                    ringPlayer!!.start()
                    // Each match replaces this listener, so when several memos share one second
                    // only the last one's tip plays after the ring, though each match still gets
                    // its own overlay.
                    ringPlayer!!.setOnCompletionListener {
                        // 提醒铃声结束后播放备忘录的提示音乐
                        if (reminder.tipMusicPath != null && reminder.tipMusicPath?.isNotEmpty() == true) try {
                            // reset returns the shared player to its idle state, which
                            // setDataSource needs after any earlier tip; playback starts only when
                            // asynchronous preparation reports ready.
                            tipPlayer!!.reset()
                            tipPlayer!!.setDataSource(
                                this,
                                Uri.parse(reminder.tipMusicPath)
                            )
                            tipPlayer!!.prepareAsync()
                            tipPlayer!!.setOnPreparedListener {
                                tipPlayer!!.start()
                            }
                        } catch (e: Exception) {
                            // A tip file that is gone or unreadable only skips the tip.
                            e.printStackTrace()
                        }
                    }
                    // The overlay appears at once, while the ring is still playing.
                    showReminder(reminder!!)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 每秒检查一次: the next check runs at the start of the second after the one checked, so no
        // second is skipped.
        mHandler!!.sendEmptyMessageDelayed(1, currentTime + 1000 - System.currentTimeMillis())
    }

    fun showReminder(kMemo: KMemo) {
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(R.layout.keyguard, null)
        //获取WindowManager
        val wm: WindowManager =
            getSystemService(Context.WINDOW_SERVICE) as WindowManager
        //设置LayoutParams相关参数
        val wmParams = WindowManager.LayoutParams()
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        wmParams.format = PixelFormat.TRANSPARENT
        wmParams.gravity = Gravity.TOP
        wmParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        wmParams.width = ViewGroup.LayoutParams.MATCH_PARENT

        // Needs the permission to draw over other apps; without it addView throws, and the catch
        // in checkReminders takes the exception.
        wm.addView(layout, wmParams)

        val titleTextView = layout.findViewById<TextView>(R.id.keyguard_info_date)
        val contentTextView = layout.findViewById<TextView>(R.id.keyguard_info_lunar_calendar)
        val timeTextView = layout.findViewById<TextView>(R.id.keyguard_info_location)
        val dismissButton = layout.findViewById<TextView>(R.id.unlock)

        titleTextView.text = kMemo.memoTitle
        contentTextView.text = kMemo.cont
        timeTextView.text = kMemo.time
        dismissButton.setOnClickListener {
            // The dismiss button removes the overlay and stops whichever player is still playing;
            // both stay usable for the next memo (the ring is rewound, the tip is reset before use).
            wm.removeView(layout)
            ringPlayer?.let {
                if (it.isPlaying) {
                    it.pause()
                    it.seekTo(0)
                }
            }
            tipPlayer?.let {
                if (it.isPlaying) {
                    it.stop()
                }
            }
        }

        // The memo is written back after the overlay is up, and then the widgets are told to
        // refresh.
        kMemoDao.update(kMemo)
        // 发送刷新小部件广播
        var serviceIntent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        sendBroadcast(serviceIntent)
    }

}
