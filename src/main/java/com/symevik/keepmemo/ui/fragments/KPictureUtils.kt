package com.symevik.keepmemo.ui.fragments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/** Saving note pictures: a bitmap to a file, or to PNG bytes. */
object KPictureUtils {

    fun saveBitmapToFile(context: Context, bitmap: Bitmap, file: File) =
        saveBitmapToFile(bitmap, 100, file.absolutePath, Bitmap.CompressFormat.PNG)

    fun saveBitmapToFile(bitmapfile: Bitmap, pictureQuality: Int, filePath: String, pictureType: Bitmap.CompressFormat) {
        File(filePath).parentFile?.mkdirs()
        FileOutputStream(filePath).use { bitmapfile.compress(pictureType, pictureQuality, it) }
    }

    /** PNG bytes of the bitmap; none for no bitmap. */
    fun Bitmap2Bytes(bitmap: Bitmap?): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }
}

/** The first frame of an animated picture (e.g. a GIF) as a still PNG; the bytes as they are when they don't decode. */
fun byteArrayToStaticGif(bytes: ByteArray): ByteArray {
    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return bytes
    return KPictureUtils.Bitmap2Bytes(bitmap)
}
