/*
 * Shows string choices as rows in CommonDialog's item area and reports a tap by the row's index.
 * The builder collects items and a listener, and build hands both to a new dialog.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

/** A list of choices; tapping one calls the item listener with its index. */
class ChoiceDialog(context: Context) : CommonDialog(context) {

    private var onItemClick: ((ChoiceDialog, Int) -> Unit)? = null

    fun setItems(items: Array<String>) {
        // Title, message and OK are hidden, so only the rows and cancel remain. removeAllViews
        // lets a second call replace the rows instead of appending to them.
        messageView.visibility = View.GONE
        titleView.visibility = View.GONE
        okView.visibility = View.GONE
        itemsView.visibility = View.VISIBLE
        itemsView.removeAllViews()
        items.forEachIndexed { index, item ->
            val row = TextView(context)
            row.text = item
            row.textSize = 16f
            // setPadding takes raw pixels, so the row spacing varies with screen density.
            row.setPadding(24, 32, 24, 32)
            // The listener is read at tap time, and a tap doesn't close the dialog; the listener
            // must dismiss it if needed.
            row.setOnClickListener { onItemClick?.invoke(this, index) }
            itemsView.addView(row)
        }
    }

    class ChoiceDialogBuilder(private val context: Context) {
        private var items: Array<String> = arrayOf()
        private var listener: ((ChoiceDialog, Int) -> Unit)? = null

        fun setItems(items: Array<String>): ChoiceDialogBuilder = apply { this.items = items }

        fun setOnItemClickListener(listener: (ChoiceDialog, Int) -> Unit): ChoiceDialogBuilder =
            apply { this.listener = listener }

        fun build(): ChoiceDialog {
            val dialog = ChoiceDialog(context)
            dialog.onItemClick = listener
            dialog.setItems(items)
            return dialog
        }
    }
}
