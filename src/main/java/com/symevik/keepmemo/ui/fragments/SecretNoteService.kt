package com.symevik.keepmemo.ui.fragments

import android.content.Context
import java.io.File

/** A piece of work to run once a save has finished. */
interface Work {
    fun doWork()
}

/** Saves a note picture's bytes into the app's Paster folder, then runs the work. */
object SecretNoteService {
    fun save(context: Context, notePic: NotePic, work: Work) {
        val bytes = notePic.bitmapByteArray ?: return
        val dir = File(context.filesDir, "Paster")
        dir.mkdirs()
        File(dir, "pic" + System.currentTimeMillis() + ".png").writeBytes(bytes)
        work.doWork()
    }
}
