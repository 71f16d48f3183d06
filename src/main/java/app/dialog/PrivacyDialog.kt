/*
 * Consent dialog whose texts and OK action are set only by setCallback. Before that call, OK does
 * nothing and cancel only dismisses.
 */
package app.dialog

import android.content.Context
import com.symevik.keepmemo.R

/** The first-start consent: agree calls onAgree, refuse calls close. Neither can be skipped. */
class PrivacyDialog(context: Context) : CommonDialog(context) {

    interface Callback {
        fun onAgree()
        fun close()
    }

    init {
        // Back presses and outside taps can't close it, so it ends only through a button.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun setCallback(context: Context, callback: Callback) {
        setTexts(context.getString(R.string.start_privacy_title), context.getString(R.string.start_privacy_message))
        okView.text = context.getString(R.string.start_privacy_agree)
        cancelView.text = context.getString(R.string.start_privacy_refuse)
        okView.setOnClickListener {
            // The dialog is already dismissed when onAgree or close starts the next step.
            dismiss()
            callback.onAgree()
        }
        cancelView.setOnClickListener {
            dismiss()
            callback.close()
        }
    }
}
