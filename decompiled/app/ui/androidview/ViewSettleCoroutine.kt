package app.ui.androidview

/** Hands [velocity] to the holder's scroll dispatcher. */
suspend fun viewSettleCoroutine(view: AndroidViewHolder, velocity: Long) {
    // velocity reaches b unchanged, whatever its sign or size.
    view.scrollDispatcher.b(velocity)
}
