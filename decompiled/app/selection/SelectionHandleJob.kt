/*
 * Runs cursor-handle pointer gestures whose callbacks share four mutable cells: the last press
 * count, the press start position, the drag start position and the active handle. The tracker,
 * both updaters and the reset handler receive the same cells, so a value one callback writes is
 * seen by the others.
 */
package app.selection

import androidx.compose.foundation.text.Handle
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref

suspend fun selectionHandleJob(state: SelectionState, scope: PointerInputScope, cursorHandleDragCallback: HandleDragCallback) {
    // Mutable state shared by the gesture callbacks below
    val lastPressCount = Ref.IntRef()
    lastPressCount.element = -1
    val pressStartPosition = Ref.ObjectRef<Offset>()
    pressStartPosition.element = Offset.Zero
    val dragStartPosition = Ref.ObjectRef<Offset>()
    // Starts as Unspecified, unlike the press position, which starts at Zero.
    dragStartPosition.element = Offset.Unspecified
    val handle = Ref.ObjectRef<Handle>()
    handle.element = Handle.SelectionEnd

    val isPressed = SelectionCursorTracker(cursorHandleDragCallback, state, handle, dragStartPosition, pressStartPosition, lastPressCount, 0)
    // The trailing 0 and 1 build two variants of one updater over the same cells.
    val handleStart = SelectionCursorUpdater(dragStartPosition, state, lastPressCount, pressStartPosition, 0)
    val handleEnd = SelectionCursorUpdater(dragStartPosition, state, lastPressCount, pressStartPosition, 1)
    val dragEnd = SelectionResetHandler(state, pressStartPosition, dragStartPosition, lastPressCount, handle)
    val dispatchers = SelectionDispatchers

    scope.runPointerGestures(SelectionWatchScope(isPressed, handleStart, handleEnd, dragEnd))
}
