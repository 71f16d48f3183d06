package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * Base of the app's dialogs. The view is inflated from getLayout and handed to onViewCreated when
 * the dialog is built, so a subclass can fill it before show(). defaultHeight 0 wraps the content.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract val defaultHeight: Int

    abstract fun getLayout(savedInstanceState: Bundle?): Int

    abstract fun onViewCreated(savedInstanceState: Bundle?, view: View)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(getLayout(null), null)
        setContentView(view)
        onViewCreated(null, view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val width = (context.resources.displayMetrics.widthPixels * 0.85f).toInt()
        window?.setLayout(width, if (defaultHeight > 0) defaultHeight else ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
