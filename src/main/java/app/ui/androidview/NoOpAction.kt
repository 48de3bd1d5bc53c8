package app.ui.androidview

/** Shared actions that do nothing. */
class NoOpAction(val arity: Int) : () -> Unit {
    /**
     * All three arities share the same empty body. The instances differ only in arity.
     */
    override fun invoke() { when (arity) { 0 -> { }; 1 -> { }; else -> { } } }

    companion object {
        val Empty: NoOpAction = NoOpAction(0)
        val Idle: NoOpAction = NoOpAction(1)
        val Silent: NoOpAction = NoOpAction(2)
    }
}
