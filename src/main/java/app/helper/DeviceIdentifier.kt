package app.helper

import android.content.Context
import util.prefs.PrefsUtil
import java.util.UUID

/** An id for this install: made once and kept in the preferences. */
object DeviceIdentifier {
    @JvmStatic
    fun getDeviceId(context: Context): String {
        var id = PrefsUtil.getString(context, "deviceId", "")
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString()
            PrefsUtil.putString2(context, "deviceId", id)
        }
        return id
    }
}
