/*
 * Small stand-in for cn.bmob.v3.BmobUser (Bmob SDK, which no registry serves). The Bmob server
 * can't be had and nothing in the app signs in through it, so no user is ever current: isLogin is
 * false, getCurrentUser is null and dissociateAuthData answers "no account" (208). User rows are
 * still stored on the device like any BmobObject.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

public class BmobUser extends BmobObject {

    public static boolean isLogin() {
        return false;
    }

    public static <T> T getCurrentUser(Class<T> userClass) {
        return null;
    }

    public static void dissociateAuthData(String snsType, UpdateListener listener) {
        Bmob.post(() -> listener.done(new BmobException(208, "no user is signed in")));
    }
}
