package app.dialog

import android.content.Context

/** The app's update check; AboutActivity makes one for its screen and calls nothing on it. */
class AppUpdateChecker(context: Context)
