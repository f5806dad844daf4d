package util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Collects the flow while the owner is at least in the given state. */
fun <T> Flow<T>.collectIn(owner: LifecycleOwner, state: Lifecycle.State = Lifecycle.State.STARTED, action: suspend (T) -> Unit) {
    // Collection stops when the owner drops below the state and starts again from the beginning
    // when it comes back.
    owner.lifecycleScope.launch { owner.repeatOnLifecycle(state) { collect { action(it) } } }
}

/** Collects a flow of one-off events (errors, requests) while the owner is started. */
fun <T> Flow<T>.collectEventsIn(owner: LifecycleOwner, action: suspend (T) -> Unit) = collectIn(owner, action = action)

/**
 * Same as collectIn with STARTED, taking the flow as an argument.
 */
fun <T> collectOnLifecycle(flow: Flow<T>, owner: LifecycleOwner, action: suspend (T) -> Unit) = flow.collectIn(owner, action = action)
