/*
 * After a remote delete succeeds, uploads the File held in ref as a new BmobFile, handing the
 * result to AdjustUploadListener with the same callback; a failed delete only logs.
 */
package com.symevik.keepmemo.ui.fragments

import android.util.Log
import cn.bmob.v3.datatype.BmobFile
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener
import java.io.File
import kotlin.jvm.internal.Ref

/** 文件删除完进行上传监听 */
class DeleteThenUploadListener internal constructor(
  private val ref: Ref.ObjectRef<File>,
  private val fragment: KMinePictureFragment,
  private val callback: () -> Unit,
) : UpdateListener() {
  override fun done(e: BmobException?) {
    if (e == null) {
      // ref.element is read here, at callback time.
      val bmobFile = BmobFile(ref.element)
      bmobFile.uploadblock(AdjustUploadListener(fragment, bmobFile, callback))
      Log.i("AARF", "DDD::文件删除成功::")
    } else {
      Log.i("AARF", "DDD::文件删除失败：" + e.errorCode + "," + e.message)
    }
  }
}
