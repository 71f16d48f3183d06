/*
 * Small working replacement for cn.bmob.v3.datatype.BmobFile (Bmob SDK, which no registry
 * serves). The Bmob file host can't be had, so uploadblock copies the file into the app's files
 * dir (files/bmob/files) and its URL is a file:// URL of that copy, which the app can read back;
 * delete removes such a copy. Listeners are answered on the main thread.
 */
package cn.bmob.v3.datatype;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

public class BmobFile implements Serializable {
    private static final String SCHEME = "file://";

    private String filename;
    private String url;
    private transient File localFile;

    public BmobFile() {
    }

    public BmobFile(File file) {
        this.localFile = file;
        this.filename = file.getName();
    }

    public String getFileUrl() {
        return url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void uploadblock(UploadFileListener listener) {
        BmobException error = null;
        File dir = Bmob.storeDir("files");
        if (dir == null) {
            error = new BmobException(9001, "Bmob.initialize has not been called");
        } else if (localFile == null || !localFile.isFile()) {
            error = new BmobException(9008, "file does not exist: " + localFile);
        } else {
            File copy = new File(dir, System.currentTimeMillis() + "_" + filename);
            try {
                Files.copy(localFile.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                url = SCHEME + copy.getAbsolutePath();
            } catch (IOException e) {
                error = new BmobException(9015, e.toString());
            }
        }
        BmobException answer = error;
        Bmob.post(() -> listener.done(answer));
    }

    /** Removes an uploaded copy; any other URL is not a file of this store. */
    public void delete(UpdateListener listener) {
        BmobException error = null;
        File dir = Bmob.storeDir("files");
        File copy = url != null && url.startsWith(SCHEME) ? new File(url.substring(SCHEME.length())) : null;
        if (dir == null) {
            error = new BmobException(9001, "Bmob.initialize has not been called");
        } else if (copy == null || !dir.getAbsoluteFile().equals(copy.getAbsoluteFile().getParentFile()) || !copy.delete()) {
            error = new BmobException(20002, "file not found: " + url);
        }
        BmobException answer = error;
        Bmob.post(() -> listener.done(answer));
    }
}
