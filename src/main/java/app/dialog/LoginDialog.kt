/*
 * Fills the common dialog with the login title, message and button. The button closes the dialog
 * and starts the WeChat login request.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import app.coin.AppHelper
import com.symevik.keepmemo.R

/** Asks the user to log in; the button starts the WeChat login. */
class LoginDialog(context: Context) : CommonDialog(context) {

    private var activity: Activity? = null

    init {
        setTexts(context.getString(R.string.start_login_title), context.getString(R.string.start_login_message))
        okView.text = context.getString(R.string.start_login_button)
        okView.setOnClickListener {
            dismiss()
            // Uses the activity passed to bindActivity if there is one, otherwise the context the
            // dialog was created with.
            AppHelper.loginWeChat(activity ?: context)
        }
    }

    fun bindActivity(activity: Activity) {
        this.activity = activity
    }
}
