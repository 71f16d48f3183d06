package com.symevik.keepmemo.ui.fragments

import android.graphics.Bitmap

/** Keeps the bitmap of the picture being edited, for a NotePic that has no file. */
class PicturePreferenceHelper {
    var bitmap: Bitmap? = null

    companion object {
        val instance: PicturePreferenceHelper? = PicturePreferenceHelper()
    }
}
