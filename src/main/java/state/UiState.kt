/*
 * Loading and Error use Nothing as their type, so either fits a UiState of any T.
 */
package state

/** Loading, then either the data or an error message. */
sealed class UiState<out T> {
    object Loading : UiState<Nothing>()
    data class Error(val message: String) : UiState<Nothing>()
    data class Success<T>(val data: T) : UiState<T>()
}
