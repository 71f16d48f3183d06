/*
 * Shows the memos of one date, taken from the memoDate extra, in a single-column list with an
 * empty view. Its buttons go back, add a memo for that date, and open KWallpaperActivity when the
 * current live wallpaper comes from this app. initView builds the screen and calls loadRecords
 * once; an AddMemoEvent schedules a DateMemoRecordsLoader 300 ms later.
 */
package com.symevik.keepmemo.ui.activitys

import android.app.WallpaperManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.db.MemoDao
import app.event.AddMemoEvent
import app.presenter.ActivityPresenter
import app.util.AppUtils as Utils
import com.symevik.keepmemo.base.base.NBaseMVPActivity
import com.symevik.keepmemo.databinding.ActivityDateMomeRecordsBinding
import com.symevik.keepmemo.ui.adapter.MomeRecordsAdapter
import org.greenrobot.eventbus.Subscribe

/**
 * @desc   日期备忘录
 */
class DateMemoRecordsActivity : NBaseMVPActivity<ActivityPresenter, Any>() {
    protected lateinit var binding: ActivityDateMomeRecordsBinding
    private lateinit var adapter: MomeRecordsAdapter
    override fun createPresenter() {
        setPresenter(ActivityPresenter())
    }

    /**
     * Lists the memos for the "memoDate" extra; the empty view shows while there are none.
     */
    fun loadRecords() {
        // A new MemoDao, layout manager and adapter binding are set on every call, so calling it
        // again rebuilds the list from the database.
        var date = intent.getStringExtra("memoDate")
        val memoDao = MemoDao(applicationContext)
        val list = memoDao.getMemosByDate(date)
        val gridLayoutManager = GridLayoutManager(this, 1)
        adapter.setItems(list)
        if (list.size <= 0) {
            binding.emptyLayout.visibility = View.VISIBLE
        } else {
            binding.emptyLayout.visibility = View.GONE
        }
        binding.recyclerView.layoutManager = (gridLayoutManager)
        binding.recyclerView.adapter = (adapter)

    }

    @Subscribe
    fun addMemoEvent(addMemoEvent: AddMemoEvent) {
        // Posting on a view runs the loader on the main thread after 300 ms, whatever thread
        // delivered the event.
        binding.backButton.postDelayed(DateMemoRecordsLoader(this, addMemoEvent), 300)
    }


    override fun onResume() {
        super.onResume()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding = ActivityDateMomeRecordsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // 状态栏占位高度
        params.height = Utils.getStatusBarHeight(this)
        binding.statusBarView.layoutParams = params
        var date = intent.getStringExtra("memoDate")
        binding.titleText.text = date + " 备忘录"
        var wm = WallpaperManager.getInstance(this)
        // wallpaperInfo is null unless a live wallpaper is set, so the button stays hidden for
        // static wallpapers and for other apps' live wallpapers.
        val wallpaperInfoSetByApp =
            wm.wallpaperInfo
        if (wallpaperInfoSetByApp != null &&
            wallpaperInfoSetByApp.packageName == this.packageName
        ) {
            binding.wallpaperButton.visibility = View.VISIBLE
            binding.wallpaperButton.setOnClickListener {
                val intent =
                    Intent(this, KWallpaperActivity::class.java)
                startActivity(intent)
            }
        }
        binding.backButton.setOnClickListener {
            finish()
        }


        // The adapter must exist before loadRecords runs, because loadRecords fills it.
        adapter = MomeRecordsAdapter(this)
        loadRecords()
        binding.addButton.setOnClickListener {
            val intent =
                Intent(this, DateMemoReleaseActivity::class.java)
            // The add screen gets the same memoDate extra that this screen was opened with.
            intent.putExtra("memoDate", date)
            startActivity(intent)
        }
    }

}
