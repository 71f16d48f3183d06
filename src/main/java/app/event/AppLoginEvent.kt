package app.event

/** Login result posted on the EventBus: 0 logged in, 1 logged out, -1 failed. */
class AppLoginEvent(val type: Int)
