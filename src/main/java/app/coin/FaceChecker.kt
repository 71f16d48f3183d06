/*
 * Checks a chosen photo against a selected age, and builds the time picker the caller uses.
 * compressAndCheck compresses the image and sends it as Base64 to AppHelper.queryPersonNumber. The
 * result then passes through a face-count gate and an age-label gate. Each failing gate shows a
 * toast and stops, so checkSuccess runs only when both pass. createDatePicker returns a configured
 * dialog whose callback hands the caller an Int computed from the picked time.
 */
package app.coin

import android.content.Context
import android.widget.Toast
import app.util.AssetReader
import app.util.DateUtils
import com.symevik.keepmemo.bean.PersionInfo
import com.symevik.keepmemo.bean.PersionNumInfo
import com.symevik.keepmemo.bean.PersionNumReq
import com.symevik.keepmemo.widget.DateTimePickerDialog
import compress.CompressListener
import compress.ImageCompressor
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FaceChecker {

    /**
     * Both helpers keep no state and are called through the companion, so no FaceChecker instance
     * is needed.
     */
    companion object FaceCheckHelper {
        fun compressAndCheck(
            context: Context,
            age: Int,
            imagePath: String,
            checkSuccess: (Int) -> Unit
        ) {
            // Compressed output goes to a Paster folder under the app's private files directory,
            // which is created on first use.
            val asyncPath = context.filesDir.absolutePath + "/Paster"
            val fileName = "$asyncPath/pics" + System.currentTimeMillis()
            val dir = File(asyncPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // Results arrive only through the listener passed here once launch() is called;
            // nothing is returned to the caller.
            ImageCompressor.with(context)
                .load(imagePath)
                .setFocusAlpha(true)
                .ignoreBy(800)
                .setTargetDir(asyncPath).setCompressListener(object : CompressListener {
                    override fun onSuccess(fileCompressed: File?) {
                        // A null compressed file ends the flow silently, with no toast and no
                        // callback.
                        if (fileCompressed == null) {
                            return
                        }
                        // The compressed file is read as Base64 and placed in the request's
                        // baseUrl field.
                        val imgBase = AssetReader.readBase64(fileCompressed.absolutePath, true)
                        AppHelper.queryPersonNumber(
                            context, PersionNumReq().also {
                                it.baseUrl = imgBase
                            }, queryLogic@{
                                // 0: no face, 1: one real person, 2: several faces
                                var count = 0

                                // person_num 0 gives 0, and any value other than 0 or 1 gives 2.
                                // Exactly 1 gives 1 only when the first person's is_human name
                                // equals 正常人体; otherwise it gives 0.
                                count = when (it.person_num) {
                                    0 -> 0
                                    1 -> {
                                        if ((it.person_info[0] as PersionInfo).attributes.is_human.name == "正常人体") {
                                            1
                                        } else {
                                            0
                                        }
                                    }
                                    else -> 2
                                }
                                // These returns leave only the lambda, so checkSuccess is skipped
                                // after the toast.
                                if (count == 0) {
                                    Toast.makeText(context, "图片检测不到人脸噢，不符合内容，请选择您真实照片~", Toast.LENGTH_LONG)
                                        .show()
                                    return@queryLogic
                                }
                                if (count == 2) {
                                    Toast.makeText(
                                        context,
                                        "图片检测到多张人脸噢，不符合内容，请选择您真实照片~",
                                        Toast.LENGTH_LONG
                                    ).show()
                                    return@queryLogic
                                }
                                // Only two labels can pass: 青年 with age 18 to 45, and 中年 with age
                                // 46 to 69, because until excludes the upper bound. For example,
                                // age 30 with 青年 sets match to 1, while age 46 with 青年, or any
                                // other label, leaves it at 0.
                                var match = 0
                                when (it.person_info[0].attributes.age.name) {
                                    "幼儿" -> {
                                    }
                                    "青少年" -> {
                                    }
                                    "青年" -> {
                                        if (age in 18 until 46) {
                                            match = 1
                                        }
                                    }
                                    "中年" -> {
                                        if (age in 46 until 70) {
                                            match = 1
                                        }
                                    }
                                    "老年" -> {
                                    }
                                    else -> {
                                    }
                                }
                                if (match == 0) {
                                    Toast.makeText(
                                        context,
                                        "图片检测到年龄与您选择的年龄不符，请重新选择时间或选择您真实照片~",
                                        Toast.LENGTH_LONG
                                    ).show()
                                    return@queryLogic
                                }
                                // This is reached only when count is 1, so the callback always
                                // receives 1.
                                checkSuccess(count)
                            }
                        )
                    }

                    override fun onStart() {}
                    // Errors end the flow with a toast; the caller gets no callback.
                    override fun onError(e: Throwable?) {
                        Toast.makeText(context, "图片处理失败，请重新选择照片~", Toast.LENGTH_LONG)
                            .show()
                    }
                }).launch()
        }

        fun createDatePicker(
            context: Context,
            selectTime: (Int) -> Unit
        ): DateTimePickerDialog {
            // Builds today's date as yyyy-MM-dd with 23:59:59 appended; it is passed to the dialog
            // after a fixed start string.
            val yyyyMMdd = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date()) + " 23:59:59"
            val dpd = DateTimePickerDialog(context, object :
                DateTimePickerDialog.TimeSelectCallback {
                override fun onTimeSelected(time: String) {
                    // The picked string is parsed to milliseconds by DateUtils.getDateTime.
                    // DateUtils.getTimeDiff against the current time is then divided by 360 and
                    // truncated to Int before reaching selectTime.
                    val longTime: Long = DateUtils.getDateTime(time)
                    val hour = DateUtils.getTimeDiff(Date(longTime).time, System.currentTimeMillis()) / 360
                    selectTime(hour.toInt())
                }

            }, "1960-01-01 06:00:00", yyyyMMdd)
            // The dialog is only configured here; showing it is left to the caller.
            dpd.showSpecificTime(true)
            dpd.setIsLoop(true)
            return dpd
        }
    }
}
