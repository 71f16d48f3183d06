package app.event

/** WeChat share result posted on the EventBus. */
class ShareEvent(val type: Int)
