package app.event

/** A memo was added; the day list reloads. */
class AddMemoEvent
