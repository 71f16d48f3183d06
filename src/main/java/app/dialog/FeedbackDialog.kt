/*
 * Turns the common dialog into a feedback form. An EditText goes in the item area, and the submit
 * button trims the text, then either shows a toast or passes the text to the listener.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.symevik.keepmemo.R

/** Asks for feedback: submit hands the trimmed text to the listener; an empty text is refused. */
class FeedbackDialog(context: Context) : CommonDialog(context) {

    interface FeedbackListener {
        fun onSubmit(feedback: String)
    }

    private var listener: FeedbackListener? = null
    /**
     * The input field's initializer runs before the init block below, so init can already add it
     * to the item area.
     */
    private val input = EditText(context)

    init {
        setTexts(context.getString(R.string.mine_about_feedback), "")
        messageView.visibility = View.GONE
        input.hint = context.getString(R.string.mine_feedback_hint)
        input.minLines = 3
        itemsView.addView(input)
        itemsView.visibility = View.VISIBLE
        okView.text = context.getString(R.string.mine_feedback_submit)
        okView.setOnClickListener {
            val text = input.text.toString().trim()
            // Text of only spaces trims to empty and is refused. In both branches the dialog stays
            // open; the listener must close it.
            if (text.isEmpty()) {
                Toast.makeText(context, R.string.mine_feedback_empty, Toast.LENGTH_SHORT).show()
            } else {
                // Until setFeedbackListener is called, a valid submit does nothing.
                listener?.onSubmit(text)
            }
        }
    }

    fun setFeedbackListener(listener: FeedbackListener) {
        this.listener = listener
    }
}
