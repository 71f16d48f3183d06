package com.symevik.keepmemo.ui.fragments

import android.content.Context
import cn.bmob.v3.exception.BmobException
import java.io.File
import java.net.URI

/** Fetches a picture's cloud copy. */
class CoinLookUp : LookUp() {

    /**
     * Copies the picture at url (a file of the Bmob store) into the app's Paster folder; the
     * listener hears null, or the error. The caption style travels with the picture unchanged.
     */
    fun downloadBmobAVA(context: Context, url: String?, textItalic: Boolean, lineHeight: Float, listener: BatchUpdateListener) {
        val error = try {
            val source = File(URI(url))
            source.copyTo(File(File(context.filesDir, "Paster"), source.name), true)
            null
        } catch (e: Exception) {
            BmobException(9015, e.toString())
        }
        listener.done(error)
    }
}
