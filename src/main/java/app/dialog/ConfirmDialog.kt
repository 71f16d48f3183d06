package app.dialog

import android.app.Activity
import android.content.Context

/**
 * A question with a confirm button. OK closes the dialog and runs the callback; cancel only closes
 * it (and tells a ConfirmCallback2 through close()).
 */
class ConfirmDialog(context: Context) : CommonDialog(context) {

    interface ConfirmCallback2 {
        fun onConfirm()
        fun close()
    }

    fun setContent(context: Context, title: String, message: String, button: String, onConfirm: () -> Unit) {
        setCloseableContent(context, title, message, button, object : ConfirmCallback2 {
            override fun onConfirm() = onConfirm()
            override fun close() {}
        })
    }

    fun setCloseableContent(context: Context, title: String, message: String, button: String, callback: ConfirmCallback2) {
        setTexts(title, message)
        okView.text = button
        okView.setOnClickListener {
            dismiss()
            callback.onConfirm()
        }
        cancelView.setOnClickListener {
            dismiss()
            callback.close()
        }
    }

    /** Shows the dialog unless the activity is going away. */
    fun showDialog(context: Context) {
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        show()
    }
}
