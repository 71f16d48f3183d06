package com.symevik.keepmemo.ui.fragments

/** The picture type of a collage in the note picture editor. */
const val PIC_COLLAGE = 5

/** How the note pictures are laid out: at most POSITION_COMPANION in a row. */
object PictureScaleHelper {
    const val POSITION_COMPANION = 4
}
