/*
 * Binds the six views of the shared layout for subclasses and gives them one text setter.
 * BaseDialog's init calls onViewCreated during construction, so these lateinit views are set
 * before any subclass init block runs. Cancel only dismisses unless a subclass sets a new
 * listener.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.symevik.keepmemo.R

/** The layout shared by the app's plain dialogs: title, message, item list, cancel and OK. */
abstract class CommonDialog(context: Context) : BaseDialog(context) {
    protected lateinit var titleView: TextView
    protected lateinit var messageView: TextView
    protected lateinit var itemsView: LinearLayout
    protected lateinit var buttonsView: View
    protected lateinit var cancelView: TextView
    protected lateinit var okView: TextView

    /**
     * A height of 0 makes BaseDialog use WRAP_CONTENT.
     */
    override val defaultHeight: Int
        get() = 0

    override fun getLayout(savedInstanceState: Bundle?): Int = R.layout.dialog_common

    override fun onViewCreated(savedInstanceState: Bundle?, view: View) {
        // Each lookup throws at construction if the layout lacks the id, instead of failing later
        // on first use.
        titleView = view.findViewById<TextView>(R.id.dialog_common_title)!!
        messageView = view.findViewById<TextView>(R.id.dialog_common_message)!!
        itemsView = view.findViewById<LinearLayout>(R.id.dialog_common_items)!!
        buttonsView = view.findViewById<View>(R.id.dialog_common_buttons)!!
        cancelView = view.findViewById<TextView>(R.id.dialog_common_cancel)!!
        okView = view.findViewById<TextView>(R.id.dialog_common_ok)!!
        cancelView.setOnClickListener { dismiss() }
    }

    protected fun setTexts(title: String, message: String) {
        titleView.text = title
        // An empty title hides the title row; the message view keeps its visibility even when the
        // message is empty.
        titleView.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        messageView.text = message
    }
}
