package app.event

/** Closes a full-screen pop-up: 0 the time report, 1 the anti-addiction page. */
class TimePreventEvent(val type: Int)
