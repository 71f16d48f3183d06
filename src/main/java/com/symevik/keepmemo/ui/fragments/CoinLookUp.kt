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
            val source = URI(url)
            val target = File(File(context.filesDir, "Paster"), File(source.path).name)
            target.parentFile?.mkdirs()
            source.toURL().openStream().use { input -> target.outputStream().use { input.copyTo(it) } }
            null
        } catch (e: Exception) {
            BmobException(9015, e.toString())
        }
        listener.done(error)
    }
}
