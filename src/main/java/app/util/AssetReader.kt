package app.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.symevik.keepmemo.App
import java.io.File
import java.net.URLEncoder

/** Reads the app's assets and local files; also the launcher checks of the pop-up service. */
object AssetReader {

    /** The whole asset file as UTF-8 text. */
    @JvmStatic
    fun readAssetText(name: String): String =
        App.instance.assets.open(name).use { it.readBytes().toString(Charsets.UTF_8) }

    /** A picture from a file path, or from its Base64 text (as note pictures are kept). */
    @JvmStatic
    fun loadBitmap(path: String): Bitmap? {
        if (File(path).isFile) return BitmapFactory.decodeFile(path)
        val bytes = try { Base64.decode(path, Base64.DEFAULT) } catch (e: IllegalArgumentException) { return null }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /** The file's bytes as Base64, URL-encoded when urlEncode is set. */
    @JvmStatic
    fun readBase64(path: String, urlEncode: Boolean): String {
        val base64 = Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
        return if (urlEncode) URLEncoder.encode(base64, "UTF-8") else base64
    }

    /** Whether packageName is the home screen app. */
    @JvmStatic
    fun isLauncher(context: Context, packageName: String): Boolean {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        return context.packageManager.queryIntentActivities(intent, 0)
            .any { it.activityInfo.packageName == packageName }
    }

    /** Brings the home screen to the front. */
    @JvmStatic
    fun goHome(context: Context) {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
