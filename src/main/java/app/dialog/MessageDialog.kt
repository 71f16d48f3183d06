package app.dialog

import android.content.Context
import android.view.View

/** A title and a message without buttons, e.g. why a permission is asked for. */
class MessageDialog(context: Context) : CommonDialog(context) {
    fun setContent(title: String, message: String) {
        setTexts(title, message)
        buttonsView.visibility = View.GONE
    }
}
