package app.dialog

import android.content.Context

/** The share sheet of the friend-assist screen, which makes one and shows none. */
class ShareDialog(context: Context) : CommonDialog(context)
