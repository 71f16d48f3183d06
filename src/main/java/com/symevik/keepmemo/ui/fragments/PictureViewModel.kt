package com.symevik.keepmemo.ui.fragments

import android.graphics.BitmapFactory
import android.util.Base64
import java.io.File

/**
 * Composes a note picture: reads it (a file, or else its Base64 text), tells the pre-save step its
 * bitmap and hands its source on to the compose callback.
 */
class PictureViewModel {

    fun setInputStream(input: InputFileStream) {
        val file = File(input.notePic)
        val bytes = if (file.isFile) file.readBytes() else try {
            Base64.decode(input.notePic, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return
        }
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return
        val notePic = NotePic()
        notePic.isExistFile = file.isFile
        notePic.bitmapByteArray = bytes
        input.onPreSaveImageToNotePic?.onPreSave(bitmap, notePic)
        input.onComposePixelCallback?.onComposePixel(if (file.isFile) input.notePic else bytes, notePic)
    }
}
