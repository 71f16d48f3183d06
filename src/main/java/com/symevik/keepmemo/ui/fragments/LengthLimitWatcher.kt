/*
 * Watches an EditText and weighs its text, counting characters in U+4E00–U+9FA5 as 2 and all
 * others as 1, then trims the text once the weight passes limit. Android calls beforeTextChanged,
 * then onTextChanged, then afterTextChanged, and they share the weight and a skip flag through the
 * fragment's pasterSize and pasterChanged. An overflow is reported later through onOverLimit, a
 * toast and a reset of pasterSize.
 */
package com.symevik.keepmemo.ui.fragments

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.Toast
import java.util.regex.Pattern

class LengthLimitWatcher (
    private val editText: EditText,
    private val fragment: KMinePictureFragment,
    private val limit: Int,
    private val onOverLimit: (Int) -> Unit
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        if (s == null || fragment.pasterSize <= limit) return

        // Keeps only limit/2 characters, and each weighs at most 2, so the shorter text weighs at
        // most limit and these callbacks return early when they run again.
        try {
            // 截断超出部分
            s.delete(limit / 2, s.length)
        } catch (_: Exception) { }

        // 延迟执行 UI 操作
        fragment.binding!!.root.postDelayed({
            try {
                fragment.pasterChanged = true
                onOverLimit(limit) // 通知外部：已超限
                fragment.pasterSize = 0
                editText.setSelection(s.length)
                Toast.makeText(
                    fragment.requireContext(),
                    "内容不能超过" + (limit / 2) + "个字噢~",
                    Toast.LENGTH_LONG
                ).show()
            } catch (_: Exception) { }
        }, 200)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // 恢复 tag 中保存的长度
        if (editText.tag != null) {
            fragment.pasterSize = editText.tag as Int
        } else {
            fragment.pasterSize = 0
        }
        fragment.pasterChanged = false
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // 计算实际文本长度（中文算2个字符）
        fragment.pasterSize = if (!fragment.pasterChanged) {
            var length = 0
            // For example, "ab中" weighs 1+1+2 = 4.
            for (char in s.toString().toCharArray()) {
                if (Pattern.compile("[\u4E00-\u9FA5]")
                        .matcher("$char").matches()
                ) {
                    length += 2
                } else {
                    length += 1
                }
            }
            length
        } else {
            0
        }

        // 从 editText 获取最新内容来更新计数器
        val latestText = editText.text
        // The counter shows the raw character count, not the weighted size, and only refreshes up
        // to 400.
        if (latestText.length <= 400) {
            editText.post {
                try {
                    // 更新字数统计
                    fragment.binding!!.textView2.text = "${latestText.length}/400"
                } catch (_: Exception) { }
            }
        }
    }
}
