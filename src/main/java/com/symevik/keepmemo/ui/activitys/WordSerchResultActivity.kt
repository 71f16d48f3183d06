/*
 * Provides a screen where the user types text and taps emptyLabel to send it to the presenter's
 * splitWord. The presenter answers through showWords, which builds a new adapter on resultList. A
 * later showPinyin writes pinyin results into the item at a given position. Because showPinyin and
 * the row click handler dereference the adapter with !!, showWords must run before either of them.
 */
package com.symevik.keepmemo.ui.activitys

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.symevik.keepmemo.R
import com.symevik.keepmemo.base.base.NBaseMVPActivity
import com.symevik.keepmemo.bean.WordSerch
import com.symevik.keepmemo.databinding.ActivityWordSerchResultBinding
import com.symevik.keepmemo.ui.adapter.WordSerchResultAdapter
import contract.WordSearchView
import app.presenter.ActivityPresenter
import app.util.AppUtils

/**
 * Acts as the presenter's view. showWords fills the result list, and tapping an item's
 * tvAction view asks the presenter for that word's pinyin.
 */
class WordSerchResultActivity : NBaseMVPActivity<ActivityPresenter, WordSearchView>(), WordSearchView {
    /**
     * Assigned in initView; any access before that throws because the property is lateinit.
     */
    protected lateinit var binding: ActivityWordSerchResultBinding
    /**
     * Stays null until the first showWords call, and each later call replaces it.
     */
    private var adapter: WordSerchResultAdapter? = null

    override fun showWords(word: ArrayList<WordSerch>) {
        // A span count of 1 lays the words out as a single vertical column.
        val mLayoutManager = GridLayoutManager(this@WordSerchResultActivity, 1)
        // Building a new adapter on every call discards any pinyin already filled into earlier
        // results.
        adapter = WordSerchResultAdapter(this@WordSerchResultActivity)
        adapter!!.setItems(word)
        binding.resultList.layoutManager = mLayoutManager
        binding.resultList.adapter = adapter
        adapter!!.setOnItemClickListener { view: View, position: Int ->
            when (view.id) {
                R.id.tvAction -> {
                    // The row's position is passed along so that showPinyin can put the result
                    // back into the same row.
                    mPresenter.queryPinyin(applicationContext, adapter!!.items[position].texts, position, this@WordSerchResultActivity)
                }
            }
        }
    }

    override fun showPinyin(position: Int, pys: java.util.ArrayList<WordSerch>) {
        // Replaces that item's pyybs list, and notifyItemChanged rebinds only this row.
        adapter!!.items[position].pyybs = pys
        adapter!!.notifyItemChanged(position)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding = ActivityWordSerchResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Asks for dark status bar icons on a light background.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Give the top spacer the height of the status bar
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.height = AppUtils.getStatusBarHeight(this)
        binding.secondDivider.setLayoutParams(params)
        binding.searchIcon.setOnClickListener { view -> finish() }
        binding.emptyLabel.setOnClickListener { view ->
            val sitem = binding.searchInput.text.toString()
            // Only an empty string is rejected: whitespace-only input still reaches splitWord.
            if (sitem.isEmpty()) {
                Toast.makeText(applicationContext, "拆字内容不能为空噢~", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            mPresenter.splitWord(applicationContext, sitem, this@WordSerchResultActivity)
        }
    }

    override fun createPresenter() {
        // Registers a fresh ActivityPresenter with the base class through setPresenter.
        setPresenter(ActivityPresenter())
    }
}
