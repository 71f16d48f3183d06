/*
 * Small working replacement for Luban under the short name y2.e_2 that KMinePictureFragment calls
 * by its full name (Luban, which no registry serves). It only passes on to compress.ImageCompressor:
 * j(Context) = with, j(String) = load, l = setFocusAlpha, h = ignoreBy, m = setTargetDir,
 * k = setCompressListener, i = launch.
 */
package y2;

import android.content.Context;

import java.io.File;

import compress.CompressListener;
import compress.ImageCompressor;

public class e_2 {
    private final ImageCompressor compressor;

    private e_2(ImageCompressor compressor) {
        this.compressor = compressor;
    }

    public static e_2 j(Context context) {
        return new e_2(ImageCompressor.with(context));
    }

    public e_2 j(String path) {
        compressor.load(path);
        return this;
    }

    public e_2 l(boolean focusAlpha) {
        compressor.setFocusAlpha(focusAlpha);
        return this;
    }

    public e_2 h(int kb) {
        compressor.ignoreBy(kb);
        return this;
    }

    public e_2 m(String targetDir) {
        compressor.setTargetDir(targetDir);
        return this;
    }

    public e_2 k(f_2 listener) {
        compressor.setCompressListener(new CompressListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(File file) {
                listener.a(file);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e);
            }
        });
        return this;
    }

    public void i() {
        compressor.launch();
    }
}
