package app.event

/** A push message posted on the EventBus. */
class AppJPushEvent
