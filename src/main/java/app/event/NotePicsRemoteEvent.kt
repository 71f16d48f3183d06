package app.event

/** A note was backed up to the cloud. */
class NotePicsRemoteEvent
