package app.dialog

import android.content.Context

/** A reward or an offer: OK runs the callback (the caller closes the dialog), or just closes it. */
class RewardDialog(context: Context) : CommonDialog(context) {

    interface Callback {
        fun onConfirm()
    }

    fun setup(context: Context, tipName: String, message: String, type: Int, coin: Int, callback: Callback?) {
        setTexts(tipName, message)
        okView.setOnClickListener {
            if (callback != null) callback.onConfirm() else dismiss()
        }
    }
}
