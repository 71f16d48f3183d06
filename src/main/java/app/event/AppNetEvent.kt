package app.event

/** Network failure posted on the EventBus: -1 network, -2 server. */
class AppNetEvent(val type: Int)
