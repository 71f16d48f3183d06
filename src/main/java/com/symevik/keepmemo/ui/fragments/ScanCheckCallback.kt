/*
 * First step of the picture check: rejects the upload unless all four moderation fields equal
 * pass, otherwise encodes the local file and asks for a person count, chaining into
 * FaceCheckCallback.
 */
package com.symevik.keepmemo.ui.fragments

import android.widget.Toast
import app.coin.AppHelper
import app.util.AssetReader
import cn.bmob.v3.datatype.BmobFile
import com.symevik.keepmemo.bean.PersionNumReq
import com.symevik.keepmemo.bean.ScanImageCheckReq
import java.io.File

/** 图片合规第一步 */
internal class ScanCheckCallback(
  private val fragment: KMinePictureFragment,
  // 本地路径
  private val file: File,
  // 上传路径
  private val uploadedFile: BmobFile,
) : (ScanImageCheckReq) -> Unit {
  override fun invoke(scanImage: ScanImageCheckReq) {
    if (!fragment.isAdded || fragment.binding == null) return
    // 判断图片合规
    if (scanImage.porn != "pass" || scanImage.terrorism != "pass" || scanImage.live != "pass" || scanImage.logo != "pass") {
      Toast.makeText(fragment.requireContext(), "您上传的图片存在违规内容，请更换图片噢~", Toast.LENGTH_LONG).show()
      val tempFile = BmobFile()
      tempFile.url = uploadedFile.fileUrl
      tempFile.delete(DeleteFileListener(fragment))
      return
    }
      val persionNumReq = PersionNumReq()
    persionNumReq.baseUrl = AssetReader.readBase64(file.absolutePath, true)
      val base64 = AssetReader.readBase64(file.absolutePath, false)
    // Saved for FaceCheckCallback, which stores it as the picture's notePicUrl.
    fragment.pasterText= base64
    AppHelper.queryPersonNumber(fragment.requireContext(), persionNumReq, FaceCheckCallback(uploadedFile, fragment))
  }
}
