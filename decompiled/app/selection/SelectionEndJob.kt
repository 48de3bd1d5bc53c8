/*
 * Suspends while the selection state ends a selection from pointer input.
 */
package app.selection

import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun selectionEndJob(state: SelectionState, scope: PointerInputScope) {
    state.endSelection(scope)
}
