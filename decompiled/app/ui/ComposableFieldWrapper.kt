/*
 * Holds a receiver or first argument plus two more values, so Compose can re-run a three-argument
 * composable call with a Composer and flags. Kind selects the target: 0 calls d on first, 1 draws
 * a Canvas, 3 shows a HandlePopup, and 5 or more runs LocalOwnersProvider on a back-stack entry.
 * Kinds 2 and 4 go to functions named a. Each branch casts the untyped fields to its target's
 * types, so a kind paired with the wrong arguments fails at the cast.
 */
package app.ui

import android.view.View
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.text.selection.HandlePopup
import androidx.compose.foundation.text.selection.f_2
import androidx.compose.foundation.text.selection.g0_2
import androidx.compose.foundation.text.selection.j_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.LocalOwnersProvider

/** Re-invokes one of several three-argument composables, selected by [kind]. */
class ComposableFieldWrapper(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val changed: Int,
    private val kind: Int,
) : (Composer, Int) -> Unit {

    /**
     * The changedFlags parameter is ignored, and every branch derives its flags from the captured
     * changed.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        when (kind) {
            0 -> {
                // Only kind 0 applies updateChangedFlags before OR-ing in bit 0, while the other
                // kinds set bit 0 in changed first.
                val flags = updateChangedFlags(changed) or 1
                // Here second and third are forwarded with no cast.
                val second = this.second
                val third = this.third
                (first as T.e_2).d(second, third, composer, flags)
            }
            1 -> {
                val flags = updateChangedFlags(changed or 1)
                val second = this.second as String
                val third = this.third as DrawScope.() -> Unit
                // The String goes into Canvas's content-description slot, between the modifier and
                // the draw block.
                Canvas(first as Modifier, second, third, composer, flags)
            }
            2 -> {
                val flags = updateChangedFlags(changed or 1)
                val second = this.second as g0_2
                val third = this.third as @Composable () -> Unit
                androidx.compose.foundation.text.a(first as Modifier, second, third, composer, flags)
            }
            3 -> {
                val flags = updateChangedFlags(changed or 1)
                val second = this.second as f_2
                val third = this.third as @Composable () -> Unit
                HandlePopup(first as j_2, second, third, composer, flags)
            }
            4 -> {
                val flags = updateChangedFlags(changed or 1)
                val second = this.second as E0.b_2
                val third = this.third as () -> Unit
                androidx.compose.material3.a(first as View, second, third, composer, flags)
            }
            else -> {
                // Every kind outside 0 to 4 lands here, including negative kinds.
                val flags = updateChangedFlags(changed or 1)
                val second = this.second as SaveableStateHolder
                val third = this.third as @Composable () -> Unit
                (first as NavBackStackEntry).LocalOwnersProvider(second, third, composer, flags)
            }
        }
    }
}
