package app.ui.androidview

import android.view.View
import androidx.compose.ui.layout.U_2
import q0.w_2

/**
 * Shared single-argument callbacks for [AndroidViewHolder], selected by [arity]: the first posts a
 * [HolderRunnable] on the holder's handler, the others only accept their argument.
 */
class AndroidViewCallback(val arity: Int) : (Any?) -> Unit {
    /**
     * Only arity 0 has an effect: it posts a HolderRunnable built from pendingState. The other
     * arities cast their argument and discard it, so a mismatched type still throws.
     */
    override fun invoke(p1: Any?) { when (arity) { 0 -> { val v = p1 as AndroidViewHolder; v.handler.post(HolderRunnable(v.pendingState, 1)) }; 1 -> { val node = p1 as U_2; }; 2 -> { val info = p1 as w_2; }; else -> { val semantics = p1 as View; } } }

    companion object {
        val Posting: AndroidViewCallback = AndroidViewCallback(0)
        val Layout: AndroidViewCallback = AndroidViewCallback(1)
        val Semantics: AndroidViewCallback = AndroidViewCallback(2)
        val Drawing: AndroidViewCallback = AndroidViewCallback(3)
    }
}
