/*
 * Small working replacement for Luban's OnCompressListener (Luban image compression, which no
 * registry serves): answers ImageCompressor.launch on the main thread.
 */
package compress;

import java.io.File;

public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
