/*
 * Enforces a weighted length limit on note text, sharing state with KNotePictureFragment through
 * its isPendingSave and pendingIndex fields. beforeTextChanged seeds pendingIndex from the
 * EditText's tag and clears isPendingSave. onTextChanged recomputes the weighted count and posts a
 * refresh of the character counter. afterTextChanged truncates the text when the count exceeds
 * limit and, 200 ms later, shows a toast and invokes limitCallback.
 */
package com.symevik.keepmemo.ui.fragments

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.Toast
import java.util.regex.Pattern

class TextLimitWatcher(private val editText: EditText, private val fragment: KNotePictureFragment, private val limit: Int, private val limitCallback: (Int) -> Unit) : TextWatcher {

    override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // 如果没有等待保存
        if (!fragment.isPendingSave) {
            // 中文字一个记两个，字母和符号一个记一个
            var count = 0
            // Counts the whole current text, not just the changed span: for "ab中" the total is
            // 1+1+2 = 4.
            charSequence.toString().toCharArray().forEach {
                val m = Pattern.compile("[\u4E00-\u9FA5]").matcher("" + it)
                if (m.matches()) {
                    count += 2
                } else {
                    count += 1
                }
            }
            fragment.pendingIndex = count
        } else {
            fragment.pendingIndex = 0
        }

        // 更新计数
        val text = fragment.binding!!.contentEdit.text
        // The counter shows the raw character length out of 400, not the weighted count, and it
        // stops refreshing past 400 characters.
        if (text.length <= 400) {
            fragment.binding!!.contentEdit.post(
                Runnable {
                    updateCounter(fragment, text)
                },
            )
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        editable?.let { ed ->
            val pendingIndex = fragment.pendingIndex
            // 如果超过限定的长度
            if (pendingIndex > limit) {
                try {
                    // Keeps the first limit/2 characters by index, e.g. limit 200 keeps 100,
                    // whether or not they are Chinese.
                    ed.delete(limit / 2, ed.length)
                } catch (e: Exception) {
                }

                fragment.binding!!.dividerView.postDelayed(
                    {
                        showLimitToast(fragment, limitCallback, limit, editText, ed)
                    },
                    200,
                )
            }
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        if (editText.tag != null) {
            fragment.pendingIndex = editText.tag as Int
        } else {
            fragment.pendingIndex = 0
        }
        fragment.isPendingSave = false
    }

    private fun showLimitToast(fragment: KNotePictureFragment, limitCallback: (Int) -> Unit, limit: Int, editText: EditText, ed: Editable) {
        try {
            fragment.isPendingSave = true
            limitCallback.invoke(limit)
            fragment.pendingIndex = 0
            editText.setSelection(ed.length)
            // The figure in the toast is limit/2, the number of characters the truncation keeps.
            Toast.makeText(
                fragment.requireContext(),
                "内容不能超过" + (limit / 2) + "个字噢~",
                Toast.LENGTH_LONG,
            ).show()
        } catch (e: Exception) {
        }
    }

    private fun updateCounter(fragment: KNotePictureFragment, editable: Editable) {
        try {
            fragment.binding!!.captionText.text = "${editable.length}/400"
        } catch (e: Exception) {
        }
    }
}
