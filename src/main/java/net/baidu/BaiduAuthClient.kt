/*
 * Gets an access token with the client-credentials grant and checks a piece of text against a
 * user-defined text-censor endpoint. Both requests are posted as forms to
 * RetrofitManagerUtil.baseUrl plus a path. censorText first looks at the token and its expiry time
 * kept in PreferenceStore. When either is missing or past, it calls fetchAccessToken and runs
 * itself again once a non-empty token comes back. post sends each request on OkHttp's own threads
 * and hands back the parsed JSON, or null on a network or parse failure, through a main-looper
 * Handler, so every callback runs on the main thread.
 */
package net.baidu

import android.os.Handler
import android.os.Looper
import app.coin.PreferenceStore
import com.symevik.keepmemo.base.netreq.RetrofitManagerUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Baidu's access token and text check, asynchronous; answers come on the main thread.
 */
object BaiduAuthClient {

    private const val API_KEY = "YOUR_BAIDU_API_KEY"
    private const val SECRET_KEY = "YOUR_BAIDU_SECRET_KEY"
    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun interface TokenCallback {
        fun onToken(token: String)
    }

    interface CensorCallback {
        /** "0" when the text passes, otherwise the reason to show. */
        fun onResult(message: String)
    }

    /** Fetches a token and keeps it with its expiry time in PreferenceStore; "" on failure. */
    fun fetchAccessToken(callback: TokenCallback?) {
        val body = FormBody.Builder()
            .add("grant_type", "client_credentials")
            .add("client_id", API_KEY)
            .add("client_secret", SECRET_KEY)
            .build()
        post("oauth/2.0/token", body) { json ->
            val token = json?.optString("access_token") ?: ""
            if (token.isNotEmpty()) {
                PreferenceStore.setTxtAuditToken(token)
                // expires_in is in seconds, so 2592000 stores now plus 2,592,000,000 ms. json
                // cannot be null here, because a null reply gives an empty token and skips this
                // branch.
                PreferenceStore.setTxtAuditTokenEIN(System.currentTimeMillis() + json!!.optLong("expires_in") * 1000)
            }
            callback?.onToken(token)
        }
    }

    fun censorText(text: String, callback: CensorCallback) {
        // A token counts as expired from the stored millisecond onward, so a stored time equal to
        // now already triggers a fresh fetch.
        if (PreferenceStore.getTxtAuditToken().isNullOrEmpty() || System.currentTimeMillis() >= PreferenceStore.getTxtAuditTokenEIN()) {
            fetchAccessToken { token ->
                if (token.isEmpty()) callback.onResult("网络异常，请稍候再试~") else censorText(text, callback)
            }
            return
        }
        val body = FormBody.Builder().add("text", text).build()
        post("rest/2.0/solution/v1/text_censor/v2/user_defined?access_token=" + PreferenceStore.getTxtAuditToken(), body) { json ->
            when {
                json == null -> callback.onResult("网络异常，请稍候再试~")
                // Only conclusionType 1 passes. Any other value shows the server's first data msg,
                // or the fixed message when that msg is absent or empty.
                json.optInt("conclusionType") == 1 -> callback.onResult("0")
                else -> callback.onResult(
                    json.optJSONArray("data")?.optJSONObject(0)?.optString("msg")?.ifEmpty { null } ?: "内容存在不合规信息，请修改后再试~"
                )
            }
        }
    }

    private fun post(path: String, body: FormBody, answer: (JSONObject?) -> Unit) {
        val request = Request.Builder().url(RetrofitManagerUtil.baseUrl + path).post(body).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // The failure is posted to the main looper, so callers see failures on the same
                // thread as successes.
                mainHandler.post { answer(null) }
            }

            override fun onResponse(call: Call, response: Response) {
                val json = try {
                    // use closes the response. A missing body, a non-JSON text or any other
                    // exception becomes null, which callers treat the same as a network failure.
                    JSONObject(response.use { it.body!!.string() })
                } catch (e: Exception) {
                    null
                }
                mainHandler.post { answer(json) }
            }
        })
    }
}
