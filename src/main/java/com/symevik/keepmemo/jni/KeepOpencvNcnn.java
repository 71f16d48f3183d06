/*
 * Java bridge to a native image-processing library that is loaded when the class initializes.
 * Static wrappers store the caller's listener in one shared static field and then call a native
 * routine. onExecuted maps an integer result onto that field, so overlapping calls replace each
 * other's listener. keepOnnxData separately copies an asset into the app's files directory on a
 * background task.
 */
package com.symevik.keepmemo.jni;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class KeepOpencvNcnn {

    /**
     * Every wrapper overwrites this before its native call, and nothing here clears it, so it
     * outlives each request.
     */
    static KoNListener mKoNListener;

    // Used to load the 'keepOpencvNcnn' library on application startup.
    static {
        // This runs in the static initializer, so the first use of the class throws an error if
        // the native library cannot be loaded.
        System.loadLibrary("keepOpencvNcnn");
    }

    public static void exec(String uri, float quality, KoNListener mKoN) {
        mKoNListener = mKoN;
        // The native return value is discarded here, so callers learn the outcome through the
        // listener.
        imageQualityChange(uri, quality);
    }

    public static void imageAnyThineRemove(String uri, int x, int y, int width, int height, KoNListener mKoN) {
        mKoNListener = mKoN;
        imageHumanRemove(uri, x, y, width, height);
    }

    public static void execPicBeauty(String uri, int nType, float quality, int beaultyLevel, KoNListener mKoN) {
        mKoNListener = mKoN;
        picBeautySo(uri, nType, quality, beaultyLevel);
    }

    public static void reImgSizeByWH(String uri,int wh,int imgSize,String outPath,KoNListener mKoN) {
        mKoNListener = mKoN;
        // With four arguments this call resolves to the native overload of the same name, not to
        // this five-argument wrapper, so it does not recurse.
        reImgSizeByWH(uri, wh, imgSize, outPath);
    }

    /**
     * Unlike the static routines, loadModel and imageHumanMatting are instance methods, so they
     * need a KeepOpencvNcnn object.
     */
    public native boolean loadModel(AssetManager assetManager, int modelid, int cpugpu);

    public native int imageHumanMatting(String imagePath);

    public native static int imageQualityChange(String imagePath, float quality);

    public native static int imageHumanRemove(String imagePath, int posX, int posY, int width, int height);

    public native static int picBeautySo(String picPath, int nType, float beiJingBoDu, int nBeautyLevel);

    public native static int reImgSizeByWH(String inPath, int wh, int imgSize, String outPath);

    public interface KoNListener {
        void onFinish();

        void onFail();
    }

    /**
     * Result hook: -1 calls onFail, and every other value, including 0 or other negatives, calls
     * onFinish. Nothing happens if no listener was set.
     */
    public static void onExecuted(int result) {
        // -1 means failure
        if (result == -1 ) {
            if (mKoNListener != null) {
                mKoNListener.onFail();
            }
        } else {
            if (mKoNListener != null) {
                mKoNListener.onFinish();
            }
        }
    }

    /**
     * Reads asset path+fileName on an AsyncTask and writes it under the fixed files directory. For
     * example, path "models/" with fileName "a.param" reads asset "models/a.param". Both listener
     * callbacks run on the background thread.
     */
    public static void keepOnnxData(Context mContext,String fileName,String path,KeepOnnxDataListener keepOnnxDataListener){

        AsyncTask<Object, Object, Object> asyncTask = new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... objects) {
                InputStream is = null;
                FileOutputStream fos = null;
                String dirS = "/data/data/com.symevik.keepmemo/files/";
                String filePath = dirS + fileName;
                try {
                    File f = new File(dirS);
                    if (!f.exists()) {
                        f.mkdirs();
                    }

                    File eemFile = new File(filePath);
                    if (!eemFile.exists()) {
                        eemFile.createNewFile();
                    }

                    is = mContext.getAssets().open(path+""+fileName);

                    // already copied with the same size: nothing to do
                    if (eemFile.exists() && is.available() == eemFile.length()) {
                        // available() is taken as the asset's size. When the sizes match, this
                        // early return reports onFinish.
                        keepOnnxDataListener.onFinish();
                        return null;
                    }

                    fos = new FileOutputStream(dirS + fileName);
                    // Copies in 96 KB chunks. read returns -1 at the end of the asset, and len may
                    // be smaller than the buffer on the last chunk.
                    byte[] buffer = new byte[96 * 1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();// 在关闭前，必须要提交一遍
                    fos.close();
                    is.close();

                    keepOnnxDataListener.onFinish();

                } catch (Exception e) {
                    // Any failure while creating, opening or copying reports onFail instead of
                    // onFinish.
                    keepOnnxDataListener.onFail();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }

        };
        asyncTask.execute();
    }
    public interface KeepOnnxDataListener {
        void onFinish();
        void onFail();
    }


}
