/*
 * Completes a remote file delete: always dismisses the fragment's loading dialog first, then logs
 * success or the error code and message; nothing else changes.
 */
package com.symevik.keepmemo.ui.fragments

import android.util.Log
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener

/** 文件删除监听 */
class DeleteFileListener internal constructor(private val fragment: KMinePictureFragment) : UpdateListener() {
  override fun done(e: BmobException?) {
    fragment.loadingDialog.dismiss()
    if (e == null) {
      Log.i("AARF", "DDD::文件删除成功::")
    } else {
      Log.i("AARF", "DDD::文件删除失败：" + e.errorCode + "," + e.message)
    }
  }
}
