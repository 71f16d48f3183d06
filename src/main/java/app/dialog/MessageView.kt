/*
 * Dialog whose text view, found in onViewCreated from the dialog_message layout, shows the string
 * passed to setMessage.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.loader.R

class MessageView constructor(context: Context) : BaseDialog(context) {

    private lateinit var textView: TextView

    override val defaultHeight: Int
        get() = 0

    // 布局资源 id
    override fun getLayout(savedInstanceState: Bundle?): Int = R.layout.dialog_message

    override fun onViewCreated(savedInstanceState: Bundle?, view: View) {
        textView = view.findViewById(R.id.text)
    }

    /**
     * textView is lateinit, so calling this before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    fun setMessage(message: String) {
        textView.text = message
    }
}
