package app.dialog

import android.content.Context

/** A finished puzzle: next or restart, each handed to the listener (which closes the dialog). */
class CompleteDialog(context: Context) : CommonDialog(context) {

    interface CompleteDialogListener {
        fun onRestart()
        fun onNextPuzzle()
    }

    fun setup(context: Context, title: String, message: String, next: String, restart: String, listener: CompleteDialogListener) {
        setTexts(title, message)
        okView.text = next
        cancelView.text = restart
        okView.setOnClickListener { listener.onNextPuzzle() }
        cancelView.setOnClickListener { listener.onRestart() }
    }

    fun show(context: Context) = show()
}
