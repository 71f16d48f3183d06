/*
 * Small working replacement for the Bmob SDK's entry class (cn.bmob.v3.Bmob), which no registry
 * serves. The Bmob server can't be had, so this replacement keeps objects and files on the device:
 * initialize remembers the application context, and the other classes of this package store under
 * its files dir (files/bmob) and answer their listeners on the main thread.
 */
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class Bmob {
    private static Context context;
    private static Handler mainHandler;

    public static void initialize(Context context, String appKey) {
        Bmob.context = context.getApplicationContext();
    }

    /** The folder under the app's files dir where the objects and files are kept; null before initialize. */
    public static File storeDir(String name) {
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "bmob/" + name);
        dir.mkdirs();
        return dir;
    }

    /** Runs an answer on the main thread, as the SDK answers its listeners. */
    public static synchronized void post(Runnable answer) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(answer);
    }
}
