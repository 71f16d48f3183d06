/*
 * Completes the first upload of a picked picture: dismisses the loading dialog, then on success
 * starts the moderation check on the uploaded URL with ScanCheckCallback, and on failure shows a
 * delayed toast and logs the error.
 */
package com.symevik.keepmemo.ui.fragments

import android.util.Log
import android.widget.Toast
import app.coin.AppHelper
import cn.bmob.v3.datatype.BmobFile
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UploadFileListener
import com.symevik.keepmemo.bean.ScanImageCheckReq
import java.io.File

class UploadCallback internal constructor(
  private val fragment: KMinePictureFragment,
  private val uploadedFile: BmobFile,
  private val file: File,
) : UploadFileListener() {
  override fun done(e: BmobException?) {
      fragment.loadingDialog.dismiss()
      // The dialog is dismissed before this guard, so it closes even when the fragment is gone.
      if (!fragment.isAdded || fragment.binding == null) return
      if (e == null) {
        // 上传成功
        Log.i(
          "DDSSC",
          "DDD::notePicBeans:file:message:0000000=getFileUrl:" + uploadedFile.getFileUrl() + ":"
        )
          // 进行图片合规
        val scanRequest = ScanImageCheckReq()
        scanRequest.url = uploadedFile.fileUrl
          AppHelper.checkScanImage(fragment.requireContext(), scanRequest, ScanCheckCallback(fragment, file, uploadedFile))
      } else {
        // The toast runs 10 ms later and reads context then, skipping silently if the fragment has
        // detached meanwhile.
        fragment.binding!!.textView12.postDelayed(
          {
            val ctx = fragment.context ?: return@postDelayed
            Toast.makeText(ctx, "上传失败，请稍候再试~", Toast.LENGTH_LONG)
              .show()
          },
          10L
        )
        // 上传失败
        fragment.loadingDialog.dismiss()
        Log.i(
          "DDSSC",
          "DDD::notePicBeans:file:message:0000000:" +
            e.errorCode +
            "::::" +
            e.message +
            ":"
        )
      }
  }

    override fun onProgress(progress: Int) {

    }
}
