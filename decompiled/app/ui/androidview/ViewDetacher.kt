package app.ui.androidview

import android.view.MotionEvent
import androidx.compose.ui.platform.AndroidComposeView

/**
 * Detaches [holder] from its owner, or forwards a motion event to it; touch actions go to
 * dispatchTouchEvent, all others to dispatchGenericMotionEvent.
 */
class ViewDetacher(val holder: ConcreteViewHolder, val arity: Int) : (Any?) -> Any? {
    /**
     * Arity 0 clears the children with removeAllViewsInLayout, which requests no layout, and
     * returns Unit. Other arities return the dispatch result.
     */
    override fun invoke(p1: Any?): Any? { return when (arity) { 0 -> { val owner = p1 as? AndroidComposeView; val self = holder; owner?.removeAndroidView(self); self.removeAllViewsInLayout(); Unit }; else -> { val event = p1 as MotionEvent; when (event.actionMasked) { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> holder.dispatchTouchEvent(event); else -> holder.dispatchGenericMotionEvent(event) } } } }
}
