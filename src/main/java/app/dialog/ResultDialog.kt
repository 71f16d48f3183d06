package app.dialog

import android.content.Context

/** Shows a finished result's text; OK closes it. */
class ResultDialog(context: Context) : CommonDialog(context) {

    fun setResultText(context: Context, text: String?) {
        setTexts("", text ?: "")
        okView.setOnClickListener { dismiss() }
    }
}
