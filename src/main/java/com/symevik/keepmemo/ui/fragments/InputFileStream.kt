package com.symevik.keepmemo.ui.fragments

import android.graphics.Bitmap

/** Writes a picture's bitmap to filePath in the given format and quality. */
fun interface BuildBitmapFile {
    fun build(bitmap: Bitmap, filePath: String, quality: Int, format: Bitmap.CompressFormat)
}

/** Hears the bitmap of a note picture before the picture is saved. */
fun interface PreSaveImageToNotePic {
    fun onPreSave(bitmap: Bitmap, notePic: NotePic)
}

/** A note picture (its file path or its Base64 text) with the steps that save it. */
class InputFileStream(val notePic: String) {
    var onBuildBitmapFile: BuildBitmapFile? = null
    var onPreSaveImageToNotePic: PreSaveImageToNotePic? = null
    var onComposePixelCallback: app.widget.OnComposePixelCallback? = null
}
