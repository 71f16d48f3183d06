/*
 * Gates app start-up on a privacy agreement, then brings up the SDKs before handing over to
 * MainActivity. initView calls initSdks at once when an agreement was stored earlier. Otherwise it
 * shows PrivacyDialog: the agree callback stores the agreement and calls initSdks, and the close
 * callback ends the activity. initSdks sets flags, Bmob, ads, analytics and a nickname derived
 * from the device, then loads a splash ad. Either a failure or a dismissal of that ad leads to
 * openMainActivity.
 */
package com.symevik.keepmemo.ui.activitys

import ads.mediation.SplashAdListener
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.content.ContextCompat
import net.baidu.BaiduAuthClient
import cn.bmob.v3.Bmob
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.symevik.keepmemo.App
import com.symevik.keepmemo.base.base.YXBaseActivity
import com.symevik.keepmemo.databinding.ActivitySplashBinding
import app.dialog.PrivacyDialog
import app.coin.AppHelper
import app.helper.DeviceIdentifier
import app.coin.PreferenceStore
import java.net.URLEncoder
import app.util.AppUtils as Utils

class SplashActivity : YXBaseActivity() {
    protected lateinit var binding: ActivitySplashBinding
    private val permissionRequester by lazy {
        RxPermissions(this)
    }
    private val privacyDialog by lazy {
        PrivacyDialog(this)
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    override fun onResume() {
        super.onResume()
    }
    override fun initView(savedInstanceState: Bundle?) {
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Any non-empty stored value counts as agreed. onAgree stores one, so the dialog appears
        // only until the first agreement.
        if (PreferenceStore.getAgreeProtocol().length > 0) {
            initSdks()
        } else {
            val callback: PrivacyDialog.Callback = object : PrivacyDialog.Callback {
                override fun onAgree() {
                    PreferenceStore.setAgreeProtocol("agree")
                    initSdks()
                }

                override fun close() {
                    finish()
                }
            }
            privacyDialog.setCallback(this, callback)
            privacyDialog.show()
        }
    }
    override fun createPresenter() {}
    companion object {

    }
    fun initSdks() {
        // Each of these three flags mirrors whether one runtime permission is already granted.
        // Nothing here requests permissions.
        AppHelper.setDebugModeFlag(ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
        AppHelper.setLoginShownFlag(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        AppHelper.setPayEnabledFlag(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
        Bmob.initialize(this, "YOUR_BMOB_APP_ID")
        PreferenceStore.setIsAdFlag(true)
        App.instance.adManager.init(this)
        // The token is fetched only once the current time has reached the stored value.
        if (System.currentTimeMillis() >= PreferenceStore.getTxtAuditTokenEIN()) {
            BaiduAuthClient.fetchAccessToken(null)
        }
        // The nickname joins channel, version and build fields with two device identifiers,
        // URL-encodes the result, hashes it with Utils.md5 and keeps the first ten characters. The
        // same inputs therefore always give the same nickname.
        var deviceInfoRaw = (AppHelper.getChannel() + ";" + AppHelper.getVersionName() + ";(Android" + Build.VERSION.RELEASE + ";" + Build.HARDWARE + ";" + Build.BRAND + ";" + Build.PRODUCT + ";" + Build.MODEL + ")")
        deviceInfoRaw += DeviceIdentifier.getDeviceId(this) + Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val deviceInfoEncoded = URLEncoder.encode(deviceInfoRaw, "UTF-8")
        val deviceInfoMd5 = Utils.md5(deviceInfoEncoded)
        PreferenceStore.setAppUserNickname(deviceInfoMd5.substring(0, 10))
        if (AppHelper.getChannel() == "yingyongbaoyxyy") {
            // A deadline 72 hours ahead is stored once: 1000 * 3600 * 72 = 259,200,000 ms, which
            // fits in an Int. Later runs keep that first value because it is then positive.
            if (PreferenceStore.getGdtActionCustomEIN() <= 0) {
                PreferenceStore.setGdtActionCustomEIN(System.currentTimeMillis() + 1000 * 3600 * 72)
            }
            var androidId = Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)
        }
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", AppHelper.getChannel())
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", AppHelper.getChannel(), 2, "")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        // Ad loading waits 200 ms. Both onFail and onAdDismiss open MainActivity, so start-up
        // continues whether or not an ad shows.
        binding.frameLayout.postDelayed({
            val adListener: SplashAdListener = object : SplashAdListener {
                override fun onFail() {
                    openMainActivity()
                }
                override fun onAdDismiss() {
                    openMainActivity()
                }
            }
            App.instance.adManager.loadSplash(binding.frameLayout, this, adListener)
        }, 200)
    }
    /**
     * Calling finish removes the splash from the back stack, so pressing Back in MainActivity does
     * not return here.
     */
    fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }
}
