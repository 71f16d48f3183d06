package app.event

/** A note made in the editor: pictures as a JSON list, or a video with its size. */
class NotePicsEvent(
    val title: String,
    val cont: String,
    val picUrls: String,
    val videoUrl: String,
    val videoWidth: Int,
    val videoHeight: Int
)
