/*
 * Binds a drag starter and a drag ender to one selection state, then runs the gesture block inside
 * a coroutine scope, which waits for any child jobs the block launches.
 */
package app.selection

import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope

suspend fun selectionGestureJob(state: SelectionState, scope: PointerInputScope, dragCallback: HandleDragCallback, selectionLayoutCallback: HandleLayoutCallback) {
    val writer = SelectionDragStarter(dragCallback, state, selectionLayoutCallback, 6)
    val reader = SelectionDragEnder(state, 7)
    coroutineScope {
        selectionGestureBlock(scope, writer, reader)
    }
}
