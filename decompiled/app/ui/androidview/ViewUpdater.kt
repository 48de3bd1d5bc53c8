package app.ui.androidview

/**
 * Either invalidates the holder's layout node or, while an update is due and the view is attached,
 * runs the holder's update callback through its update dispatcher.
 */
class ViewUpdater(val holder: ConcreteViewHolder, val arity: Int) : () -> Unit {
    /**
     * Nothing is dispatched unless needsUpdate is set and the view is attached. Arity 0 only
     * invalidates layoutNode.
     */
    override fun invoke() { when (arity) { 0 -> holder.layoutNode.v(); else -> { val self = holder; if (self.needsUpdate && self.isAttachedToWindow) { AndroidViewHolder.updateDispatcher(self).dispatch(self, AndroidViewCallback.Posting, self.update) } } } }
}
