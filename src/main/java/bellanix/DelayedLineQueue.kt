package bellanix

/** The listener of the sketch tutorial: the sketch screen that opened it. */
interface DelayedLineQueue
