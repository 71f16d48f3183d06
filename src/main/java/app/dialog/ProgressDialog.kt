package app.dialog

import android.content.Context
import android.view.View
import com.symevik.keepmemo.R

/** "Please wait" while work runs; it can't be cancelled by the user. */
class ProgressDialog(context: Context) : CommonDialog(context) {
    init {
        setTexts("", context.getString(R.string.start_wait))
        buttonsView.visibility = View.GONE
        setCancelable(false)
    }
}
