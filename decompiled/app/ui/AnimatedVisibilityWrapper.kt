/*
 * Stores the arguments of a six-argument composable call as a (Composer, Int) -> Unit function, so
 * Compose can run the call again. Kind 0 forwards to b on first. Any other kind forwards to
 * AnimatedVisibilityImpl with a transition, a visibility predicate, a modifier, enter and exit
 * transitions and content.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityImpl
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.Transition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/** Re-invokes one of two six-argument composables, selected by [kind]. */
class AnimatedVisibilityWrapper(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
    private val changed: Int,
    private val kind: Int,
) : (Composer, Int) -> Unit {

    /**
     * The changedFlags argument is ignored, and the flags come from changed as captured at
     * construction.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        when (kind) {
            0 -> {
                // Bit 0 is OR-ed in after updateChangedFlags here, but before it in the other
                // branch, so both results end with bit 0 set.
                val flags = updateChangedFlags(changed) or 1
                // Nullable casts let null arguments pass, but a value of another type throws
                // ClassCastException.
                val second = this.second as Float?
                val third = this.third as c0.t_2?
                val fourth = this.fourth as c0.t_2?
                val fifth = this.fifth as Float?
                val sixth = this.sixth as Float?
                (first as T.e_2).b(second, third, fourth, fifth, sixth, composer, flags)
            }
            else -> {
                val flags = updateChangedFlags(changed or 1)
                // These casts are non-null, so a missing or mistyped capture throws at the cast
                // before AnimatedVisibilityImpl runs.
                val exit = fifth as ExitTransition
                // Only the function type itself is checked at this cast, not its receiver or
                // result types.
                val content = sixth as @Composable AnimatedVisibilityScope.() -> Unit
                AnimatedVisibilityImpl(
                    first as Transition<Any?>,
                    second as (Any?) -> Boolean,
                    third as androidx.compose.ui.Modifier,
                    fourth as EnterTransition,
                    exit,
                    content,
                    composer,
                    flags,
                )
            }
        }
    }
}
