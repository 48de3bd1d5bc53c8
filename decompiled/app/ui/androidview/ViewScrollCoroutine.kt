package app.ui.androidview

import E0.p_2

/** Hands [velocity] to the holder's scroll dispatcher, paired with the zero value in the order [flag] selects. */
suspend fun viewScrollCoroutine(flag: Boolean, view: AndroidViewHolder, velocity: Long) {
    // When flag is false, p_2.b goes first and velocity second. When flag is true, the order is
    // swapped.
    if (!flag) {
        view.scrollDispatcher.a(p_2.b, velocity)
    } else {
        view.scrollDispatcher.a(velocity, p_2.b)
    }
}
