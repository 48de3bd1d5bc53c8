/*
 * Turns a suspending call into a UiState. Cancellation is rethrown so that a cancelled coroutine
 * ends instead of showing an error.
 */
package util

import kotlinx.coroutines.CancellationException
import state.UiState

/** Runs [block] and wraps its result, or the message of what it threw, in a [UiState]. */
suspend fun <T> uiStateOf(block: suspend () -> T): UiState<T> = try {
    UiState.Success(block())
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    UiState.Error(e.message ?: "Something went wrong")
}
