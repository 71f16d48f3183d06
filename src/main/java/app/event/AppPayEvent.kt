package app.event

/** WeChat payment result posted on the EventBus: 0 paid, -1 failed, -2 cancelled. */
class AppPayEvent(val type: Int)
