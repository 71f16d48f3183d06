/*
 * Collects static helpers for JSON, the clipboard, pixel sizes and MD5 hex digests; each works on
 * the Context passed in per call, except the shared Gson held in the companion.
 */
package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log

import com.google.gson.Gson

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

open class AppUtils {
    companion object {
        /**
         * One Gson instance is built once and reused by getGson and toJsonString.
         */
        private val GSON = Gson()
        
        fun getGson(): Gson {
            return GSON
        }

        fun copyToClipboard(str: String?, context: Context) {
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData: ClipData = ClipData.newPlainText(null, str)
            clipboardManager.setPrimaryClip(clipData)
        }

        fun dpToPx(context: Context, dpValue: Float): Int {
            val scale: Float = context.resources.displayMetrics.density
            // Adding 0.5f before truncation rounds to the nearest pixel for positive values; 10dp
            // at density 2.75 gives 27.5 + 0.5 = 28.
            return (dpValue * scale + 0.5f).toInt()
        }

        fun <T> toJsonString(obj: T) : String {
            return AppUtils.getGson().toJson(obj)
        }

        fun getDimenPixelSize(context: Context, resId: Int): Int {
            return context.resources.getDimensionPixelSize(resId).toInt()
        }

        fun getStatusBarHeight(context: Context): Int {
            // getIdentifier returns 0 when the named dimen is absent, and getDimensionPixelSize
            // then throws Resources.NotFoundException.
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return context.resources.getDimensionPixelSize(resourceId)
        }

        fun getScreenHeight(context: Context): Int {
            return context.resources.displayMetrics.heightPixels
        }

        fun getScreenWidth(context: Context): Int {
            return  context.resources.displayMetrics.widthPixels
        }

        fun md5(text: String): String {
            var res = ""
            try {
                val alg = "MD5"
                val digest = MessageDigest.getInstance(alg)
                digest.update(text.toByteArray())
                val bytes = digest.digest()
                val sb = StringBuffer("")
                for (i in bytes.indices) {
                    // Maps the signed byte to 0..255, so -1 becomes 255 and prints as ff.
                    val d = bytes[i].toInt().let { if (it < 0) it + 256 else it }
                    // Pads single hex digits so each byte takes two characters; 10 becomes 0a, and
                    // a full digest is 32 characters.
                    if (d < 16) sb.append("0")
                    sb.append(Integer.toHexString(d))
                }
                res = sb.toString()
            } catch (ex: NoSuchAlgorithmException) {
                // On this failure the empty string is returned.
                Log.i("MD5:", ex.toString())
            }
            return res
        }
    }
}
