/*
 * Keeps the one or two arguments of a composable call, so Compose can re-run it with a Composer
 * and flags. The constructor takes first, then changed and kind, and second comes last. Kind picks
 * the target: 0 calls c on first, and 1 to 4 call Canvas, InlineChildren, WeekDays and
 * ProvideTextStyle. Kinds 5 to 7 use the array, single-value and context overloads of
 * CompositionLocalProvider, 8 calls PopupTestTag, 9 calls PopulateVisibleList, and any other kind
 * calls a. Each branch casts first and second to what its target takes.
 */
package app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.text.InlineChildren
import androidx.compose.material3.CalendarModel
import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.WeekDays
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.window.PopupTestTag
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.PopulateVisibleList
import androidx.navigation.compose.a

/** Re-invokes one of several composables with its captured arguments, selected by [kind]. */
class ComposableWrapper(
    private val first: Any?,
    private val changed: Int,
    private val kind: Int,
    private val second: Any?,
) : (Composer, Int) -> Unit {

    /**
     * The incoming changedFlags is ignored, and flags are built from the captured changed.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        when (kind) {
            0 -> {
                // Kind 0 alone ORs bit 0 in after updateChangedFlags, while the others OR it in
                // first.
                val flags = updateChangedFlags(changed) or 1
                (first as T.e_2).c(second, composer, flags)
            }
            1 -> {
                val flags = updateChangedFlags(changed or 1)
                // This uses the Canvas overload without a content description, with second as the
                // draw block.
                Canvas(first as Modifier, second as DrawScope.() -> Unit, composer, flags)
            }
            2 -> {
                val flags = updateChangedFlags(changed or 1)
                // Only the list's outer type is checked by the cast, not the annotation item
                // types.
                InlineChildren(
                    first as AnnotatedString,
                    second as List<AnnotatedString.Range<@Composable (String) -> Unit>>,
                    composer,
                    flags,
                )
            }
            3 -> {
                val flags = updateChangedFlags(changed or 1)
                WeekDays(first as DatePickerColors, second as CalendarModel, composer, flags)
            }
            4 -> {
                val flags = updateChangedFlags(changed or 1)
                ProvideTextStyle(first as TextStyle, second as @Composable () -> Unit, composer, flags)
            }
            5 -> {
                val provided = first as Array<ProvidedValue<*>>
                // The copy gives the callee its own array, so the captured array in first is not
                // handed over.
                val values = provided.copyOf(provided.size)
                val flags = updateChangedFlags(changed or 1)
                CompositionLocalProvider(values, second as @Composable () -> Unit, composer, flags)
            }
            6 -> {
                val flags = updateChangedFlags(changed or 1)
                // Kinds 5, 6 and 7 differ only in what first holds: an array of provided values, a
                // single one, or a whole CompositionLocalContext.
                CompositionLocalProvider(first as ProvidedValue<*>, second as @Composable () -> Unit, composer, flags)
            }
            7 -> {
                val flags = updateChangedFlags(changed or 1)
                CompositionLocalProvider(first as CompositionLocalContext, second as @Composable () -> Unit, composer, flags)
            }
            8 -> {
                val flags = updateChangedFlags(changed or 1)
                PopupTestTag(first as String, second as @Composable () -> Unit, composer, flags)
            }
            9 -> {
                val flags = updateChangedFlags(changed or 1)
                // The first argument must be mutable, and the second only needs to be a
                // Collection.
                PopulateVisibleList(
                    first as MutableList<NavBackStackEntry>,
                    second as Collection<NavBackStackEntry>,
                    composer,
                    flags,
                )
            }
            else -> {
                val flags = updateChangedFlags(changed or 1)
                // Kinds from 10 up, and all negative kinds, reach this call.
                a(first as SaveableStateHolder, second as @Composable () -> Unit, composer, flags)
            }
        }
    }
}
