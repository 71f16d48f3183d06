package app.dialog

import android.content.Context

/** The plain dialog that a game keeps for its ad offers. */
class AdDialog(context: Context) : CommonDialog(context)
