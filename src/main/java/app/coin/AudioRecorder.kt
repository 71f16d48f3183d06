package app.coin

import android.content.Context
import android.media.MediaRecorder
import java.io.File
import kotlin.concurrent.thread
import kotlin.math.log10

object AudioRecorder {
    private lateinit var mRecorder: MediaRecorder
    private var startTime: Long = 0
    private var duration: Long = 0
    private var file: File? = null
    private var fileName: String = ""
    var filePath: String = ""
        private set
    private var amplitude = 0

    // Reads the current input level once on a background thread and stores it in decibels
    private fun startPolling() {
        thread {
            try {
                // maxAmplitude reports the peak since its previous call. Only values above 1 are
                // converted, which keeps log10 away from 0 (negative infinity). For example, 1000
                // gives 20 × 3 = 60.
                val ratio = mRecorder.maxAmplitude / 1
                if (ratio > 1) {
                    amplitude = (20 * log10(ratio.toDouble())).toInt()
                }
            } catch (ignore: Exception) {
            }
        }
    }

    private fun createOutputFile(context: Context) {
        fileName = "Record_${System.currentTimeMillis()}.mp3"
        val dir = File("${context.filesDir.toString()}/QFRecords/")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        file = File(dir, fileName)
        filePath = file!!.absolutePath
        // The file is created up front, so filePath names a file even before the recorder writes.
        if (!file!!.exists()) {
            file?.createNewFile()
        }
    }

    fun startRecording(context: Context) {
        try {
            file = null
            createOutputFile(context)
            mRecorder = MediaRecorder()
            // MediaRecorder requires this order: source, then format, then encoder and output
            // settings, then prepare, then start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mRecorder.setOutputFile(filePath)
            mRecorder.setAudioChannels(1)
            mRecorder.setAudioSamplingRate(44100)
            mRecorder.setAudioEncodingBitRate(192000)
            mRecorder.prepare()
            mRecorder.start()
            startPolling()
            // Timing starts after start() succeeds, so prepare time is not counted.
            startTime = System.currentTimeMillis()
        } catch (e: Exception) {
            if (::mRecorder.isInitialized) {
                mRecorder.release()
            }
            file?.delete()
            filePath = ""
        }
    }

    fun stopRecording() {
        try {
            duration = System.currentTimeMillis() - startTime
            // Anything shorter than one second is dropped: release() frees the recorder without
            // the stop() that would throw on so short a clip.
            if (duration < 1000) {
                mRecorder.release()
                return
            }
            startPolling()
            mRecorder.stop()
            mRecorder.release()
        } catch (ignore: Exception) {

        }
    }
}
