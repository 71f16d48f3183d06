package app.dialog

import android.content.Context

/** Asks before leaving a screen: OK closes the dialog and runs onConfirm. */
class ExitDialog(context: Context) : CommonDialog(context) {

    fun setOnConfirm(onConfirm: () -> Unit) {
        okView.setOnClickListener {
            dismiss()
            onConfirm()
        }
    }
}
