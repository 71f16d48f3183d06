/*
 * Finishes a replacement upload: on success it rewrites the picture at curPicPosition in the
 * fragment's list and adapter, shows a toast, then runs the callback.
 */
package com.symevik.keepmemo.ui.fragments

import android.widget.Toast
import cn.bmob.v3.datatype.BmobFile
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UploadFileListener

/** 图片上传 */
class AdjustUploadListener internal constructor(
  private val fragment: KMinePictureFragment,
  private val uploadedFile: BmobFile,
  private val callback: () -> Unit,
) : UploadFileListener() {
  override fun done(e: BmobException?) {
    // On failure nothing happens, and the callback is never run.
    if (e == null) {
      val notePicBean = fragment.notePicBeans[fragment.curPicPosition]
      notePicBean.notePicUrl = fragment.currentImagePath
      notePicBean.localUrl= uploadedFile.fileUrl
        fragment.notePicBeans[fragment.curPicPosition] = notePicBean
      fragment.picAddAdapter!!.items[fragment.curPicPosition] = notePicBean
      // Only the changed position is redrawn.
      fragment.picAddAdapter!!.notifyItemChanged(fragment.curPicPosition)
      Toast.makeText(fragment.requireContext(), "添加成功~", Toast.LENGTH_LONG).show()
        callback.invoke()
    }
  }

    override fun onProgress(progress: Int) {

    }
}
