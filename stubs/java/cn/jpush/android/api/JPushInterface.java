/* Stand-in for JPush's JPushInterface, whose push service no registry serves: no push service
 * runs here, so this device never gets a registration ID. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return "";
    }
}
