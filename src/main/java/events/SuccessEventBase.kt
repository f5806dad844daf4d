package events

/** Posted on EventBus when an API request succeeds; results is the parsed entity. */
open class SuccessEventBase<T>(val results: T)
