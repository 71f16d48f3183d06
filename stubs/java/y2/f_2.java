/*
 * Small working replacement for Luban's OnCompressListener under the short name y2.f_2 that
 * KMinePictureFragment calls by its full name (Luban, which no registry serves): a(File) is
 * onSuccess. y2.e_2 hands it the answers of compress.ImageCompressor.
 */
package y2;

import java.io.File;

public interface f_2 {
    void onStart();

    void a(File file);

    void onError(Throwable e);
}
