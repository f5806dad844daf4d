package discover

/** Posted to DiscoverViewModel.intentEvent for each new intent. */
object NewIntentEvent
