package events

/** Posted on EventBus when an API request fails; results says why. */
open class ErrorEventBase<T>(val results: T)
