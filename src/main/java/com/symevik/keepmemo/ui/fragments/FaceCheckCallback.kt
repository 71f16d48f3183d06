/*
 * Second step of the picture check: receives the person-count result, deletes the already uploaded
 * remote copy, classifies the picture, and inserts it as the new selected first item. It then
 * rebuilds the grid and preview in the fragment's binding, and for type 0 switches the effect
 * buttons and shows the filter list. It reads pasterText and currentImagePath set earlier in the
 * chain, and writes notePicType, curPicPosition and effectMode on the fragment.
 */
package com.symevik.keepmemo.ui.fragments

import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.util.AppUtils
import app.util.AssetReader
import cn.bmob.v3.datatype.BmobFile
import com.symevik.keepmemo.R
import com.symevik.keepmemo.bean.NotePicBean
import com.symevik.keepmemo.bean.PersionNumInfo

/** 图片合规第二步：人脸识别 */
internal class FaceCheckCallback(
  // 上传路径
  private val uploadedFile: BmobFile,
  private val fragment: KMinePictureFragment,
) : (PersionNumInfo) -> Unit {
  override fun invoke(faceModel: PersionNumInfo) {
      // The result arrives asynchronously, so a detached fragment or cleared binding ends it with
      // no change.
      if (!fragment.isAdded || fragment.binding == null) return
      val picBean = NotePicBean()
      val tempFile = BmobFile()
      tempFile.url = uploadedFile.fileUrl
      // The remote copy is deleted whatever the result; DeleteFileListener also dismisses the
      // loading dialog.
      tempFile.delete(DeleteFileListener(fragment))
      // 根据人数与人体识别结果确定图片类型
      when (faceModel.person_num) {
      0 -> {
        fragment.notePicType = 0
      }
      1/* 1人脸 */-> {
        if (faceModel.person_info[0].attributes.is_human.name == "正常人体") {
          fragment.notePicType = 1
        } else {
          fragment.notePicType = 0
        }
      }
      else /* 超过1人脸 */-> {
        fragment.notePicType = 2
      }
      }
      picBean.notePicType = fragment.notePicType
      picBean.notePicUrl = fragment.pasterText
      picBean.isSelected = false
      // The new picture goes first, before the other pictures and the add placeholder.
      fragment.notePicBeans.add(0, picBean)
    // Clears selection on every item so that only the new first item ends up selected.
    for (notePicBean in fragment.notePicBeans) {
      notePicBean.isSelected = false
      fragment.notePicBeans[fragment.notePicBeans.indexOf(notePicBean)] = notePicBean
    }
    fragment.notePicBeans[0].isSelected = true
    fragment.notePicBeans[fragment.notePicBeans.indexOf(fragment.notePicBeans[0])] = fragment.notePicBeans[0]
    fragment.picAddAdapter!!.setItems(fragment.notePicBeans)
    // Span count equals item count, so e.g. four items all sit in one row.
    val manager = GridLayoutManager(fragment.requireContext(), fragment.notePicBeans.size)
    fragment.binding!!.recyclerView.setLayoutManager(manager)
    fragment.binding!!.recyclerView.setAdapter(fragment.picAddAdapter)
    Log.i("DDSSC", "DDD::notePicBeans:::" + AppUtils.getGson().toJson(fragment.notePicBeans) + ":")
    fragment.binding!!.delParentView.visibility = View.VISIBLE
    fragment.setResult(fragment.pasterText)
    fragment.binding!!.imageView4.setImageBitmap(
      AssetReader.loadBitmap(fragment.currentImagePath)
    )
    fragment.curPicPosition = 0
    if (fragment.notePicType == 0) { //不合规图片
      fragment.effectMode = 4
      fragment.binding!!.textView12.setTextColor(Color.parseColor("#FF4F00"))
      fragment.binding!!.textView12.setBackgroundResource(R.drawable.btn_radius_white_5)
      fragment.binding!!.textView13.setTextColor(Color.parseColor("#FF4F00"))
      fragment.binding!!.textView13.setBackgroundResource(R.drawable.btn_radius_white_5)
      fragment.binding!!.textView10.setTextColor(Color.parseColor("#FF4F00"))
      fragment.binding!!.textView10.setBackgroundResource(R.drawable.btn_radius_white_5)
      fragment.binding!!.textView14.setTextColor(Color.parseColor("#FF4F00"))
      fragment.binding!!.textView14.setBackgroundResource(R.drawable.btn_radius_white_5)
      fragment.binding!!.textView11.setTextColor(Color.parseColor("#ffffff"))
      fragment.binding!!.textView11.setBackgroundResource(R.drawable.btn_radius_orange_5)
      fragment.initFilterList()
      fragment.binding!!.recyclerView2.visibility = View.VISIBLE
    }
  }
}
