/*
 * Keeps process-wide flags and prices in a companion object, plus one shared loading dialog,
 * device media and usage queries, the WeChat login request, and wrappers around the KevenApi
 * backend calls. Every backend wrapper goes through request, which subscribes on the IO scheduler
 * and delivers on the main thread. It sends an answer to onSuccess only when the status is
 * "success" or "0" and data is non-null; otherwise onFailure gets -2, or -1 for a stream error,
 * after an AppNetEvent is posted. The face calls chain request into ImageDownloadTask, so the
 * caller gets a local file path instead of the returned URL.
 */
package app.coin

import android.app.Activity
import android.app.ProgressDialog
import android.app.usage.UsageStatsManager
import android.content.Context
import android.media.ThumbnailUtils
import android.os.AsyncTask
import android.provider.MediaStore
import android.text.format.Formatter
import android.widget.Toast
import app.event.AppLoginEvent
import app.event.AppNetEvent
import com.symevik.keepmemo.App
import com.symevik.keepmemo.base.netreq.RetrofitManagerUtil
import com.symevik.keepmemo.base.netreq.api.KevenApi
import com.symevik.keepmemo.base.netreq.load.JsonData
import com.symevik.keepmemo.bean.AiAudioBean
import com.symevik.keepmemo.bean.FaceModelReq
import com.symevik.keepmemo.bean.PersionNumInfo
import com.symevik.keepmemo.bean.PersionNumReq
import com.symevik.keepmemo.bean.ScanImageCheckReq
import com.symevik.keepmemo.bean.TextAiBean
import com.symevik.yffmpeglib.bean.FileBean
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.net.URI

/**
 * App-wide flags and prices, WeChat login/pay, and the calls to the app's backend (KevenApi).
 * A failed call posts AppNetEvent(-1) (network) or AppNetEvent(-2) (server answer).
 */
class AppHelper {

    companion object {
        /** Coin prices of the cloud backup (the test grant lowers them). */
        var cacheTimeout = 600
        var retryInterval = 60
        /**
         * No separate storage: every read returns the current cacheTimeout, so changing
         * cacheTimeout changes this price at once.
         */
        val costCoinNum: Int get() = cacheTimeout

        val wxAppId = "YOUR_WX_APP_ID"
        val wxAppSecret = "YOUR_WX_APP_SECRET"
        /**
         * Both URLs are rebuilt from RetrofitManagerUtil.baseUrl on every read rather than stored
         * once.
         */
        val privacyUrl get() = RetrofitManagerUtil.baseUrl + "privacy.html"
        val userAgreementUrl get() = RetrofitManagerUtil.baseUrl + "agreement.html"
        var mode = 0

        /** Permission grants: RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE. */
        private var debugMode = false
        private var payEnabled = false
        private var loginShown = false

        fun isLoginShown(): Boolean = loginShown
        fun setLoginShownFlag(flag: Boolean) { loginShown = flag }
        fun setDebugModeFlag(flag: Boolean) { debugMode = flag }
        fun setPayEnabledFlag(flag: Boolean) { payEnabled = flag }
        /**
         * Each check returns whatever the matching setter last stored, false until then: the
         * phone-state check reads the pay flag and the write-external check reads the login-shown
         * flag. The location check is fixed at false.
         */
        fun isCanUsePhoneState(): Boolean = payEnabled
        fun isCanUseLocation(): Boolean = false
        fun isCanUseWriteExternal(): Boolean = loginShown

        fun getChannel(): String = "official"

        fun getVersionName(): String {
            val context = App.instance
            // Reads this app's own package info; a null versionName is returned as "".
            return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        }

        /**
         * getPackageInfo throws when the package is absent, and any exception is reported as not
         * installed.
         */
        fun isAppInstalled(context: Context, packageName: String): Boolean = try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: Exception) {
            false
        }

        /**
         * Holds at most one dialog: showLoading dismisses the previous one before creating
         * another, and dismissLoading clears the reference after dismissing it.
         */
        private var loading: ProgressDialog? = null

        fun showLoading(message: String, context: Context) {
            dismissLoading()
            loading = ProgressDialog(context).also {
                it.setMessage(message)
                it.show()
            }
        }

        fun dismissLoading() {
            loading?.dismiss()
            loading = null
        }

        /** Package name of the app used last in the foreground minute, "" if unknown. */
        fun getCurRunningAppName(context: Context): String {
            // The service lookup can return null, which gives "" instead of a cast failure.
            val manager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager? ?: return ""
            val now = System.currentTimeMillis()
            // Queries daily buckets over the last 60 seconds and keeps the entry with the latest
            // lastTimeUsed. For example, entries used at 1000 and 2000 give the package of the
            // 2000 one. A null or empty result gives "".
            val stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 60_000, now)
            return stats?.maxByOrNull { it.lastTimeUsed }?.packageName ?: ""
        }

        /** The device's videos, newest first; withPictures lists its pictures after them, duration 0. */
        @JvmOverloads
        fun loadLocalVideos(context: Context, withPictures: Boolean = false): ArrayList<FileBean> {
            val videos = ArrayList<FileBean>()
            val columns = arrayOf(
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION
            )
            // Each source pairs a content uri with its projection. Pictures get only the first
            // three columns (path, name, size) because they have no duration column.
            val sources = mutableListOf(MediaStore.Video.Media.EXTERNAL_CONTENT_URI to columns)
            if (withPictures) sources.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI to columns.sliceArray(0..2))
            // Both queries sort by the shared date_added column, newest first. All videos are
            // therefore added before all pictures, each group in its own date order.
            for ((uri, projection) in sources) context.contentResolver.query(
                uri, projection, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC"
            )?.use { cursor ->
                val isVideo = projection.size > 3
                while (cursor.moveToNext()) {
                    // Cursor indices 0 to 3 follow the projection order. Rows with no path, or
                    // whose file is gone from disk, are skipped.
                    val path = cursor.getString(0) ?: continue
                    if (!File(path).exists()) continue
                    videos.add(FileBean().also {
                        it.fileUrl = path
                        it.fileName = cursor.getString(1) ?: File(path).name
                        // The byte count is stored as display text formatted for the device
                        // locale, not as a number.
                        it.fileSize = Formatter.formatFileSize(context, cursor.getLong(2))
                        it.duration = if (isVideo) cursor.getLong(3) else 0L
                        // The video thumbnail is decoded synchronously on the calling thread for
                        // every video row.
                        if (isVideo) it.bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
                    })
                }
            }
            return videos
        }

        // WeChat

        fun loginWeChat(context: Context) {
            // Without WeChat installed, the user gets a toast and no request is sent.
            val api = WXAPIFactory.createWXAPI(context, wxAppId, true)
            if (!api.isWXAppInstalled) {
                Toast.makeText(context, "您还没有安装微信App~", Toast.LENGTH_SHORT).show()
                return
            }
            // The app id is registered before sendReq, so the auth request is tied to that id.
            api.registerApp(wxAppId)
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "keepmemo"
            api.sendReq(req)
        }

        /**
         * Binding sends exactly the same auth request as login.
         */
        fun bindWeChat(context: Context) = loginWeChat(context)

        /** The WeChat user info arrived (WXEntryActivity): keep the open id and tell the screens. */
        fun loginWithSns(
            activity: Activity, platform: String, headImgUrl: String, nickName: String,
            accessToken: String, expiresIn: String, openId: String
        ) {
            // Only the open id is kept; the other arguments are not used here. Event 0 tells
            // subscribers the login succeeded.
            PreferenceStore.setAppUserWXOId(openId)
            EventBus.getDefault().post(AppLoginEvent(0))
        }

        fun payWeChat(context: Context, req: WeChatPay.CommonPayReq, callback: (WeChatPay.CommonPayEntity) -> Unit) {
            // A failure only dismisses the shared loading dialog. On success the callback gets the
            // pay entity, and the loading dialog stays up.
            request(api().payWX(req), { _, _ -> dismissLoading() }, callback)
        }

        // The app's backend

        fun api(): KevenApi = RetrofitManagerUtil.getInstance(KevenApi::class.java)

        /** Runs a backend call; a failure posts AppNetEvent and gives onFailure -1 (network) or -2. */
        fun <T> request(
            observable: Observable<JsonData<T>>,
            onFailure: (Int, String) -> Unit,
            onSuccess: (T) -> Unit
        ) {
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ answer ->
                    val data = answer.data
                    // Both status spellings count as success, but only with data present. For
                    // example, status "0" with null data takes the -2 path.
                    if ((answer.status == "success" || answer.status == "0") && data != null) {
                        onSuccess(data)
                    } else {
                        // The event is posted before onFailure runs, so screens listening on the
                        // EventBus react even when the caller's onFailure is empty.
                        EventBus.getDefault().post(AppNetEvent(-2))
                        onFailure(-2, answer.msg ?: "")
                    }
                }, { error ->
                    EventBus.getDefault().post(AppNetEvent(-1))
                    onFailure(-1, error.message ?: "")
                })
        }

        fun callBaiduAi(context: Context, body: TextAiBean, callback: (TextAiBean) -> Unit) {
            // These AI wrappers call back on failure too, with a fresh bean carrying a marker:
            // text "error" here, text "none" for images, taskId -1 for audio upload, result "none"
            // for audio query.
            request(api().baiduAIReq(body), { _, _ -> callback(TextAiBean().also { it.text = "error" }) }, callback)
        }

        fun convertTextToImage(context: Context, body: TextAiBean, callback: (TextAiBean) -> Unit) {
            request(api().textToImage(body), { _, _ -> callback(TextAiBean().also { it.text = "none" }) }, callback)
        }

        fun audioToText(context: Context, body: AiAudioBean, callback: (AiAudioBean) -> Unit) {
            request(api().audioToTxt(body), { _, _ -> callback(AiAudioBean().also { it.taskId = -1L }) }, callback)
        }

        fun queryAudioToText(context: Context, body: AiAudioBean, callback: (AiAudioBean) -> Unit) {
            request(api().queryAudioToTxt(body), { _, _ -> callback(AiAudioBean().also { it.result = "none" }) }, callback)
        }

        fun checkScanImage(context: Context, body: ScanImageCheckReq, callback: (ScanImageCheckReq) -> Unit) {
            // The empty failure lambda means the callback runs only on success; the AppNetEvent is
            // still posted.
            request(api().scanImageCheck(body), { _, _ -> }, callback)
        }

        fun queryPersonNumber(context: Context, body: PersionNumReq, callback: (PersionNumInfo) -> Unit) {
            request(api().facePersonNumber(body), { _, _ -> }, callback)
        }

        /**
         * The three face operations share faceCall and differ only in the endpoint they call.
         */
        fun beautifyFacePic(context: Context, body: FaceModelReq, callback: (FaceModelReq) -> Unit) =
            faceCall(context, api().faceBeautifyPic(body), body, callback)

        fun faceLipLoad2(context: Context, body: FaceModelReq, callback: (FaceModelReq) -> Unit) =
            faceCall(context, api().faceLipLoad(body), body, callback)

        fun filterPic(context: Context, body: FaceModelReq, callback: (FaceModelReq) -> Unit) =
            faceCall(context, api().faceAdjustment(body), body, callback)

        /** The answer's result is the image URL; the caller gets it as a downloaded local path, or the failure text. */
        private fun faceCall(
            context: Context, observable: Observable<JsonData<FaceModelReq>>, body: FaceModelReq,
            callback: (FaceModelReq) -> Unit
        ) {
            // On failure the callback gets the request body back, with result set to the message
            // or to a default text when the message is empty. On success it gets the answer
            // object.
            val fail = { message: String -> callback(body.also { it.result = message.ifEmpty { "图片处理失败" } }) }
            request(observable, { _, message -> fail(message) }) { answer ->
                ImageDownloadTask(context, object : ServiceHelper.ImgLoadListener {
                    override fun onSuccess(file: File) = callback(answer.also { it.result = file.absolutePath })
                    // A failed download goes through fail(""), so the caller sees the default
                    // failure text.
                    override fun onFailure() = fail("")
                }).execute(answer.result)
            }
        }

        /** Codes: -4 no image or mask, -3 refused by the server, -1 network failure, 0 accepted (task id). */
        fun removeImageBackground(context: Context, imgUrl: String?, maskUrl: String?, callback: (Int, String) -> Unit) {
            // A null or empty image or mask returns -4 at once, without any network call.
            if (imgUrl.isNullOrEmpty() || maskUrl.isNullOrEmpty()) {
                callback(-4, "")
                return
            }
            // Server refusals (-2) are renamed -3, and network failures keep -1. On success the
            // answer string is handed on as the task id with code 0.
            request(api().picRemoveDel(imgUrl, maskUrl), { code, message -> callback(if (code == -2) -3 else code, message) }) {
                callback(0, it)
            }
        }

        /** Codes: 0 result URL ready, -1 not ready yet, -2 failed. */
        fun removeImageFromFile(context: Context, taskId: String, callback: (Int, String) -> Unit) {
            request(api().picRemoveFileOut(taskId), { _, message -> callback(-2, message) }) {
                // An empty answer means the task isn't finished. For example, "" gives (-1, ""),
                // and a URL gives (0, URL).
                callback(if (it.isEmpty()) -1 else 0, it)
            }
        }

        fun deleteRemovedImage(context: Context, taskId: String, callback: (Int) -> Unit) {
            // The failure code is passed through unchanged: -1 for network, -2 for server. Success
            // gives 0.
            request(api().picRemoveFileRemove(taskId), { code, _ -> callback(code) }) { callback(0) }
        }
    }

    object ServiceHelper {
        interface ImgLoadListener {
            fun onSuccess(file: File)
            fun onFailure()
        }
    }

    /** Downloads an image URL (http or file://) into the app's "remove" files dir. */
    class ImageDownloadTask(context: Context, private val listener: ServiceHelper.ImgLoadListener) :
        AsyncTask<String, Void, File?>() {
        /**
         * getExternalFilesDir returns null when external storage is unavailable; in that case the
         * download goes under the internal files dir.
         */
        private val dir = context.getExternalFilesDir("remove") ?: File(context.filesDir, "remove")

        override fun doInBackground(vararg params: String): File? = try {
            val url = params[0]
            val parts = url.split("/", limit = 5)
            val file = File(dir, if (parts.size == 5) parts[4] else File(url).name)
            file.parentFile?.mkdirs()
            // A file: URL is copied, overwriting any earlier copy. Other URLs are fetched
            // synchronously with the shared OkHttp client, which is safe here because this runs on
            // the background thread.
            if (url.startsWith("file:")) {
                File(URI(url)).copyTo(file, true)
            } else {
                RetrofitManagerUtil.getHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IllegalStateException("HTTP " + response.code)
                    file.outputStream().use { response.body!!.byteStream().copyTo(it) }
                }
            }
            file
        } catch (e: Exception) {
            null
        }

        override fun onPostExecute(result: File?) {
            // AsyncTask runs this on the main thread, so both listener methods run on the UI
            // thread.
            if (result != null) listener.onSuccess(result) else listener.onFailure()
        }
    }
}
