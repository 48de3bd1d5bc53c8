/*
 * Runs a drag of the start or end handle through the selection state.
 */
package app.selection

import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun selectionDragJob(state: SelectionState, scope: PointerInputScope, isStart: Boolean): Unit {
    state.dragSelection(scope, isStart)
}
