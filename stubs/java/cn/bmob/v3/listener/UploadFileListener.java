/*
 * Small working replacement for cn.bmob.v3.listener.UploadFileListener (Bmob SDK, which no
 * registry serves): answers BmobFile.uploadblock; e is null on success.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UploadFileListener {
    public abstract void done(BmobException e);

    public void onProgress(Integer value) {
    }
}
