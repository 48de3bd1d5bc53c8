package app.ui.androidview

import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.layout.U_2
import androidx.compose.ui.layout.q_2
import androidx.compose.ui.node.a_2

/**
 * Attaches [holder] to its owner and layout node; [arity] selects whether it registers the view with the
 * owner or only re-lays it out against [layoutNode].
 */
class ViewAttacher(val holder: AndroidViewHolder, val layoutNode: a_2, val arity: Int) : (Any?) -> Unit {
    /**
     * Arity 0 skips registration when the owner is null or not an AndroidComposeView, but still
     * adds the view. It adds the view only if the holder is not already its parent, so repeated
     * calls add it once.
     */
    override fun invoke(p1: Any?) { when (arity) { 0 -> { val owner = p1 as? AndroidComposeView; val self = holder; owner?.addAndroidView(self, layoutNode); if (self.view.parent != self) self.addView(self.view) }; 1 -> { val node = p1 as U_2; AndroidViewLayouts.attach(holder, layoutNode) }; else -> { val wrapped = p1 as q_2; AndroidViewLayouts.attach(holder, layoutNode) } } }
}
