/*
 * Runs pointer gestures that pass a writer, bound to the state and the start-or-end flag, and a
 * state callback into the start block.
 */
package app.selection

import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun selectionStartJob(target: SelectionState, scope: PointerInputScope, isStart: Boolean) {
    val writer = ValueWriter(target, isStart)
    val dispatcher = SelectionStateCallback(target, 6)

    scope.runPointerGestures {
        selectionStartBlock(writer, dispatcher)
    }
}
