package app.ui.androidview

/** Shared actions that do nothing. */
class NoOpAction(val kind: Int) : () -> Unit {
    /**
     * All three kinds share the same empty body. The instances differ only in kind.
     */
    override fun invoke() { when (kind) { 0 -> { }; 1 -> { }; else -> { } } }

    companion object {
        val Empty: NoOpAction = NoOpAction(0)
        val Idle: NoOpAction = NoOpAction(1)
        val Silent: NoOpAction = NoOpAction(2)
    }
}
