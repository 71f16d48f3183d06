/*
 * Loads images into ImageViews through Glide with center-crop, rounded corners and a shared
 * placeholder, and copies an InputStream into a named file in the public DCIM/Camera folder or the
 * app's external remove folder. roundedOptions builds on placeholderOptions, and load applies the
 * result. The three save methods share one copy routine: create the directory, replace any
 * same-named file, copy up to 1024 bytes at a time, close the input stream, then return the file,
 * or null after deleting a partial copy. saveToGallery differs from saveToCameraDir only in
 * broadcasting a media scan for the saved file.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.widget.ImageView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide

object ImageLoader {
    /**
     * CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped image.
     */
    fun roundedOptions(radius: Int, defaultImg: Int): RequestOptions =
        placeholderOptions(defaultImg).transform(CenterCrop(), RoundedCorners(radius))
    fun load(view: ImageView?, imgUrl: Any?, radius: Int, defaultImg: Int = 0) {
        // view must be non-null; otherwise the !! throws NullPointerException before Glide is
        // reached.
        Glide.
        with(view!!.context).
        load(imgUrl)
            .apply(roundedOptions(radius, defaultImg))
            .into(view)
    }
    /**
     * The same resource serves as the placeholder while loading and as the image shown on error.
     */
    fun placeholderOptions(placeholder: Int): RequestOptions =
        RequestOptions().placeholder(placeholder).error(placeholder).centerCrop()

    fun saveToCameraDir(inputStream: InputStream, context: Context, name: String) : File? {
        //保存到系统相册
        val path =
            Environment.getExternalStorageDirectory().absoluteFile.absolutePath + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "/"
        val appDir = File(path)
        var file: File? = null
        try {
            if (!appDir.exists()) {
                appDir.mkdirs()
            }
            file = File(path + name)
            // An existing file of that name is deleted so the copy starts in an empty new file.
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            val fous = FileOutputStream(file)
            val buffer = ByteArray(1024)
            var len = 0
            try {
                len = inputStream.read(buffer)
                // read returns -1 at end of stream, which ends the loop.
                while (len > 0) {
                    fous.write(buffer, 0, len)
                    len = inputStream.read(buffer)
                }
                // The method closes the caller's inputStream after a full copy or an IOException,
                // but an exception before copying begins reaches the outer catch with the stream
                // still open.
                inputStream.close()
                fous.flush()
                fous.close()
            } catch (e: IOException) {
                inputStream.close()
                fous.close()
                e.printStackTrace()
                // The partly written file is removed before returning null.
                file.delete()
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            file?.delete()
            return null
        }
        // Returns null if creating or copying the file failed.
        return file
    }

    fun saveToAppDir(inputStream: InputStream, context: Context, name: String) : File? {
        // getExternalFilesDir can return null; the !! below then throws NullPointerException,
        // which the outer catch turns into a null result.
        val appDir = context.getExternalFilesDir("remove")
        var file: File? = null
        try {
            if (!appDir!!.exists()) {
                appDir.mkdirs()
            }
            file = File(appDir.absolutePath + "/" + name)
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            val fous = FileOutputStream(file)
            val buffer = ByteArray(1024)
            var len = 0
            try {
                len = inputStream.read(buffer)
                while (len > 0) {
                    fous.write(buffer, 0, len)
                    len = inputStream.read(buffer)
                }
                inputStream.close()
                fous.flush()
                fous.close()
            } catch (e: IOException) {
                inputStream.close()
                fous.close()
                e.printStackTrace()
                file.delete()
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            file?.delete()
            return null
        }
        return file
    }

    fun saveToGallery(inputStream: InputStream, context: Context, name: String) : File? {
        //保存到系统相册
        val path =
            Environment.getExternalStorageDirectory().absoluteFile.absolutePath + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "/"
        val appDir = File(path)
        var file: File? = null
        try {
            if (!appDir.exists()) {
                appDir.mkdirs()
            }
            file = File(path + name)
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            val fous = FileOutputStream(file)
            val buffer = ByteArray(1024)
            var len = 0
            try {
                len = inputStream.read(buffer)
                while (len > 0) {
                    fous.write(buffer, 0, len)
                    len = inputStream.read(buffer)
                }
                inputStream.close()
                fous.flush()
                fous.close()
            } catch (e: IOException) {
                inputStream.close()
                fous.close()
                e.printStackTrace()
                file.delete()
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            file?.delete()
            return null
        }
        //通知图库更新
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val uri: Uri = Uri.fromFile(file)
        intent.data = uri
        context.sendBroadcast(intent)
        return file
    }
}
