/*
 * Keeps app settings and counters as named key-value pairs, with every getter and setter
 * forwarding to PrefsUtil under one fixed string key and the App.instance context. A getter and
 * its setter share that key, so a value written by one call is what the matching getter reads
 * later, and callers anywhere in the app see the same stored state. When nothing has been written,
 * each getter returns its own default, usually 0, 0L, the empty string or false, with the
 * exceptions noted at those getters. No method validates, clamps or combines values; counting,
 * time comparison and resets are left to callers.
 */
package app.coin

import com.symevik.keepmemo.App
import util.prefs.PrefsUtil

/**
 * Every accessor looks up App.instance at the moment it is called instead of keeping a context, so
 * the object holds no state of its own besides the key strings.
 */
object PreferenceStore {
    //协议同意
    fun getAgreeProtocol(): String {
        // The agreement is kept as a string, not a boolean, so callers compare the text
        // themselves, and an empty string is what comes back before any value is stored.
        return PrefsUtil.getString(App.instance, "agreeProtocol", "")
    }

    fun setAgreeProtocol(agree: String) {
        // Renaming a key string in any pair like this one leaves earlier stored values under the
        // old key, and the getter then falls back to its default.
        PrefsUtil.putString2(App.instance, "agreeProtocol", agree)
    }

    fun getAppUserWXOId(): String {
        return PrefsUtil.getString(App.instance, "appUserWXOId", "")
    }

    fun setAppUserWXOId(addAccount: String) {
        PrefsUtil.putString2(App.instance, "appUserWXOId", addAccount)
    }

    fun getMineSignCount(): Int {
        // Returns 0 until setMineSignCount has written a value; the setter stores whatever Int it
        // is given, negatives included.
        return PrefsUtil.getInt2(App.instance, "mineSignCount", 0)
    }

    fun setMineSignCount(add: Int) {
        PrefsUtil.putInt2(App.instance, "mineSignCount", add)
    }

    fun getMineSignAdCount(): Int {
        return PrefsUtil.getInt2(App.instance, "mineSignAdCount", 0)
    }

    fun setMineSignAdCount(i: Int) {
        PrefsUtil.putInt2(App.instance, "mineSignAdCount", i)
    }

    fun getMineSignCreateTime(): Long {
        // All the Long time entries in this object read as 0L until first written, so callers can
        // test for 0L to detect an unset time.
        return PrefsUtil.getLong2(App.instance, "mineSignCreateTime", 0L)
    }

    fun setMineSignCreateTime(l: Long) {
        PrefsUtil.putLong2(App.instance, "mineSignCreateTime", l)
    }

    fun getMineSignShareCount(): Int {
        return PrefsUtil.getInt2(App.instance, "mineSignShareCount", 0)
    }

    fun setMineSignShareCount(i: Int) {
        PrefsUtil.putInt2(App.instance, "mineSignShareCount", i)
    }

    fun getMineSignTagTime(): Long {
        return PrefsUtil.getLong2(App.instance, "mineSignTagTime", 0L)
    }

    fun setMineSignTagTime(l: Long) {
        PrefsUtil.putLong2(App.instance, "mineSignTagTime", l)
    }

    fun getMineSignUpdateTime(): Long {
        return PrefsUtil.getLong2(App.instance, "mineSignUpdateTime", 0L)
    }

    fun setMineSignUpdateTime(l: Long) {
        PrefsUtil.putLong2(App.instance, "mineSignUpdateTime", l)
    }

    fun getMineSignTodayTime(): Long {
        return PrefsUtil.getLong2(App.instance, "mineSignTodayTime", 0L)
    }

    fun setMineSignTodayTime(l: Long) {
        PrefsUtil.putLong2(App.instance, "mineSignTodayTime", l)
    }

    fun getMineVipTime(): Long {
        return PrefsUtil.getLong2(App.instance, "mineVipTime", 0L)
    }

    fun setMineVipTime(l: Long) {
        PrefsUtil.putLong2(App.instance, "mineVipTime", l)
    }

    fun getTxtAuditToken(): String? {
        // Declared as String? although the default is the empty string, so callers still have to
        // handle null from the declared type.
        return PrefsUtil.getString(App.instance, "txtAuditToken", "")
    }

    fun setTxtAuditToken(txtAuditToken: String) {
        PrefsUtil.putString2(App.instance, "txtAuditToken", txtAuditToken)
    }

    fun getTxtAuditTokenEIN(): Long {
        // Stored under its own key apart from the token, so writing one does not update the other
        // and callers keep the pair in step.
        return PrefsUtil.getLong2(App.instance, "txtAuditTokenEIN", 0L)
    }

    fun setTxtAuditTokenEIN(l: Long) {
        PrefsUtil.putLong2(App.instance, "txtAuditTokenEIN", l)
    }

    fun getCurSpeedCount(): Int {
        return PrefsUtil.getInt2(App.instance, "curSpeedCount", 0)
    }

    fun setCurSpeedCount(i: Int) {
        PrefsUtil.putInt2(App.instance, "curSpeedCount", i)
    }

    fun getCurSpeedTime(): Long {
        return PrefsUtil.getLong2(App.instance, "curSpeedTime", 0L)
    }


    fun setCurSpeedTime(l: Long) {
        PrefsUtil.putLong2(App.instance, "curSpeedTime", l)
    }

    fun getSpeedADCountTime(): Long {
        return PrefsUtil.getLong2(App.instance, "speedADCountTime", 0L)
    }

    fun setSpeedADCountTime(l: Long) {
        PrefsUtil.putLong2(App.instance, "speedADCountTime", l)
    }

    fun getVideoAdNum(): Int {
        // Unlike the other counters here, this defaults to 10 when unset.
        return PrefsUtil.getInt2(App.instance, "videoAdNum", 10)
    }

    fun setVideoAdNum(i: Int) {
        PrefsUtil.putInt2(App.instance, "videoAdNum", i)
    }

    fun getGdtActionCustomEIN(): Long {
        return PrefsUtil.getLong2(App.instance, "gdtActionCustomEIN", 0L)
    }

    fun setGdtActionCustomEIN(l: Long) {
        PrefsUtil.putLong2(App.instance, "gdtActionCustomEIN", l)
    }

    fun getSignImportFlag(): Boolean {
        return PrefsUtil.getBoolean2(App.instance, "signImportFlag", false)
    }

    fun setSignImportFlag(z: Boolean) {
        PrefsUtil.putBoolean2(App.instance, "signImportFlag", z)
    }

    //应用配置快捷方式
    fun setShortcutFlag(z: Boolean) {
        // Writes the shortcutFlag key that getShortcutFlag below reads.
        PrefsUtil.putBoolean2(App.instance, "shortcutFlag", z)
    }

    fun getShortcutFlag(): Boolean {
        return PrefsUtil.getBoolean2(App.instance, "shortcutFlag", false)
    }

    //应用配置快捷方式
    fun setShortcutQXFlag(z: Boolean) {
        // Uses its own key, shortcutQXFlag, so setting it leaves shortcutFlag unchanged.
        PrefsUtil.putBoolean2(App.instance, "shortcutQXFlag", z)
    }

    //应用配置视频效果
    fun setVideoEffectsFlag(z: Boolean) {
        PrefsUtil.putBoolean2(App.instance, "videoEffectsFlag", z)
    }

    //用户个体信息
    fun getAppUserNickname(): String {
        return PrefsUtil.getString(App.instance, "appUserNickname", "")
    }

    fun setAppUserNickname(agree: String) {
        PrefsUtil.putString2(App.instance, "appUserNickname", agree)
    }

    fun getAppTestFlag(): Boolean {
        // Defaults to true, so before any write callers see the test flag as on.
        return PrefsUtil.getBoolean2(App.instance, "appTestFlag", true)
    }

    fun setAppTestFlag(z: Boolean) {
        PrefsUtil.putBoolean2(App.instance, "appTestFlag", z)
    }

    //实时壁纸
    fun getLiveWallpaperUrl(): String {
        return PrefsUtil.getString(App.instance, "liveWallpaperUrl", "")
    }

    fun setLiveWallpaperUrl(addAccount: String) {
        PrefsUtil.putString2(App.instance, "liveWallpaperUrl", addAccount)
    }

    //笔记推送云备份
    fun setNoteRemoteBackup(l: Long) {
        PrefsUtil.putLong2(App.instance, "noteRemoteBackup", l)
    }

    fun getNoteRemoteBackup(): Long {
        return PrefsUtil.getLong2(App.instance, "noteRemoteBackup", 0L)
    }

    //笔记提示备份
    fun setNoteRemoteBackupTipTime(l: Long) {
        PrefsUtil.putLong2(App.instance, "noteRemoteBackupTipTime", l)
    }

    fun getNoteRemoteBackupTipTime(): Long {
        return PrefsUtil.getLong2(App.instance, "noteRemoteBackupTipTime", 0L)
    }

    fun getIsAdFlag(): Boolean {
        // Also defaults to true when never written.
        return PrefsUtil.getBoolean2(App.instance, "isAdFlag", true)
    }

    fun setIsAdFlag(z: Boolean) {
        PrefsUtil.putBoolean2(App.instance, "isAdFlag", z)
    }

    fun setTimePreventAddictionCurRunningAppName(timePreventAddictionCurRunningAppName: String) {
        PrefsUtil.putString2(App.instance, "timePreventAddictionCurRunningAppName", timePreventAddictionCurRunningAppName)
    }

    fun getTimePreventAddictionCurRunningAppName(): String {
        return PrefsUtil.getString(App.instance, "timePreventAddictionCurRunningAppName", "")
    }

    fun setTimePreventAddictionVideoPath(timePreventAddictionVideoPath: String) {
        PrefsUtil.putString2(App.instance, "timePreventAddictionVideoPath", timePreventAddictionVideoPath)
    }

    fun getTimePreventAddictionVideoPath(): String {
        return PrefsUtil.getString(App.instance, "timePreventAddictionVideoPath", "")
    }

    fun setTimePreventAddictionTime(l: Long) {
        PrefsUtil.putLong2(App.instance, "timePreventAddictionTime", l)
    }

    fun getTimePreventAddictionTime(): Long {
        return PrefsUtil.getLong2(App.instance, "timePreventAddictionTime", 0L)
    }

    fun setTimePreventAddictionTntervalTime(l: Long) {
        // The key string here must stay character for character the same as in the getter below,
        // or stored values are no longer found.
        PrefsUtil.putLong2(App.instance, "timePreventAddictionTntervalTime", l)
    }

    fun getTimePreventAddictionTntervalTime(): Long {
        return PrefsUtil.getLong2(App.instance, "timePreventAddictionTntervalTime", 0L)
    }

    fun setTimePreventAddictionRunningAppKill(z: Boolean) {
        PrefsUtil.putBoolean2(App.instance, "timePreventAddictionRunningAppKill", z)
    }

    fun getTimePreventAddictionRunningAppKill(): Boolean {
        // Defaults to true, unlike most boolean entries here.
        return PrefsUtil.getBoolean2(App.instance, "timePreventAddictionRunningAppKill", true)
    }

    fun setTimeReportedVideoPath(timeReportedVideoPath: String) {
        PrefsUtil.putString2(App.instance, "timeReportedVideoPath", timeReportedVideoPath)
    }

    fun getTimeReportedVideoPath(): String {
        return PrefsUtil.getString(App.instance, "timeReportedVideoPath", "")
    }

    fun setCurCountTime(l: Long) {
        PrefsUtil.putLong2(App.instance, "curCountTime", l)
    }

    fun getCurCountTime(): Long {
        return PrefsUtil.getLong2(App.instance, "curCountTime", 0L)
    }

    fun getCurTime(): Long {
        // The default is evaluated on each call, so while curTime is unset every call returns the
        // current clock and two calls can return different values.
        return PrefsUtil.getLong2(App.instance, "curTime", System.currentTimeMillis())
    }

    fun getSudokuTrialErrorCount(): Int {
        // Defaults to 5 when unset.
        return PrefsUtil.getInt2(App.instance, "sudokuTrialErrorCount", 5)
    }

    fun setSudokuTrialErrorCount(i: Int) {
        PrefsUtil.putInt2(App.instance, "sudokuTrialErrorCount", i)
    }

    // 数独线索
    fun getSudokuCluesCount(): Int {
        // Defaults to 30 when unset.
        return PrefsUtil.getInt2(App.instance, "sudokuCluesCount", 30)
    }

    fun setSudokuCluesCount(i: Int) {
        PrefsUtil.putInt2(App.instance, "sudokuCluesCount", i)
    }

    //视频金币数量
    fun getVideoCoinNum(): Int {
        // Defaults to 50 when unset.
        return PrefsUtil.getInt2(App.instance, "videoCoinNum", 50)
    }

    fun setVideoCoinNum(i: Int) {
        PrefsUtil.putInt2(App.instance, "videoCoinNum", i)
    }
}
