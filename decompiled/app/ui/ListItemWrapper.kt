/*
 * Stores the arguments of a five-argument composable call, so Compose can re-run it with a
 * Composer and flags. Kind 0 calls a on first with nullable casts, and any other kind calls
 * material3's a with five composable lambdas.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/** Re-invokes one of two five-argument composables, selected by [kind]. */
class ListItemWrapper(
    private val first: @Composable () -> Unit,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val changed: Int,
    private val kind: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changedFlags: Int) {
        when (kind) {
            0 -> {
                val flags = updateChangedFlags(changed) or 1
                // Nullable casts pass null through, and third is forwarded with no cast at all.
                val second = this.second as Boolean?
                val fourth = this.fourth as b0.c_2?
                val fifth = this.fifth as b0.c_2?
                (first as T.e_2).a(second, third, fourth, fifth, composer, flags)
            }
            else -> {
                // Bit 0 is set in changed before updateChangedFlags here, whereas kind 0 sets it
                // afterwards.
                val flags = updateChangedFlags(changed or 1)
                val fourth = this.fourth as @Composable () -> Unit
                val fifth = this.fifth as @Composable () -> Unit
                // The parameter first is already typed as a composable lambda, so only the other
                // four need casts.
                androidx.compose.material3.a(
                    first,
                    second as @Composable () -> Unit,
                    third as @Composable () -> Unit,
                    fourth,
                    fifth,
                    composer,
                    flags,
                )
            }
        }
    }
}
