package app.widget

import com.symevik.keepmemo.ui.fragments.NotePic

/** Hears a composed note picture: its source (a file path or the picture's bytes) and its NotePic. */
interface OnComposePixelCallback {
    fun onComposePixel(o: Any, notePic: NotePic)
}
