/*
 * Captures one call to AnimatedVisibility, TriStateCheckbox, ExposedDropdownMenu or IconButton so
 * that Compose can run it again on restart. There are four constructors, one per target, and each
 * pins variant and spreads its parameters over one boolean slot, four untyped slots and the
 * modifier. invoke switches on variant, casts each slot back to the type its branch expects, and
 * forwards the captured changed and default masks. Which parameter sits in which slot varies
 * between constructors, so the constructors and their invoke branches have to be edited as pairs.
 */
package androidx.compose.animation

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState

/**
 * Restart lambda that calls one composable again with its captured arguments.
 * [variant] picks the composable: 0 AnimatedVisibility, 1 TriStateCheckbox, 2 ExposedDropdownMenu, 3 IconButton.
 */
@Suppress("UNCHECKED_CAST")
public final class ControlLambda : kotlin.jvm.internal.Lambda<Unit>, Function2<Composer, Int, Unit> {
    /**
     * Set only by the constructors, to 0, 1, 2 or 3. The value 3 is handled by the else branch,
     * which calls IconButton.
     */
    @JvmField public val variant: Int
    /**
     * First untyped slot: enter transition (0), toggle state (1), dropdown scope receiver (2) or
     * click callback (3).
     */
    @JvmField public val firstArg: Any?
    @JvmField public val flag: Boolean
    /**
     * Second untyped slot: exit transition, onClick, onDismissRequest or IconButton colors, in
     * variant order 0 to 3.
     */
    @JvmField public val secondArg: Any?
    @JvmField public val modifier: Modifier?
    @JvmField public val thirdArg: Any?
    @JvmField public val lastArg: Any?
    @JvmField public val changed: Int
    /**
     * Default-parameter mask of the first call, passed through unchanged.
     */
    @JvmField public val defaults: Int

    /**
     * ExposedDropdownMenu is an extension on ExposedDropdownMenuBoxScope, so the scope receiver
     * has to be captured along with the ordinary arguments.
     */
    public constructor(
        scope: ExposedDropdownMenuBoxScope?,
        expanded: Boolean,
        onDismissRequest: Function0<*>?,
        modifier: Modifier?,
        scrollState: ScrollState?,
        content: Function3<*, *, *, *>?,
        changed: Int,
        defaults: Int,
    ) : super(2) {
        this.variant = 2
        this.firstArg = scope
        this.flag = expanded
        this.secondArg = onDismissRequest
        this.modifier = modifier
        this.thirdArg = scrollState
        this.lastArg = content
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * The incoming changedArg is not used. The captured changed mask, with bit 0 set, is
     * normalized by updateChangedFlags and reused by every branch.
     */
    override fun invoke(composer: Composer, changedArg: Int) {
        val updatedChanged = updateChangedFlags(changed or 1)
        when (variant) {
            // This AnimatedVisibility form passes a String label from thirdArg and a
            // three-parameter content lambda, unlike the Function2 content used in
            // ComponentLambda.
            0 -> AnimatedVisibility(
                flag,
                modifier,
                firstArg as EnterTransition?,
                secondArg as ExitTransition?,
                thirdArg as String?,
                lastArg as Function3<*, *, *, *>?,
                composer,
                updatedChanged,
                defaults,
            )
            1 -> TriStateCheckbox(
                firstArg as ToggleableState?,
                secondArg as Function0<Unit>?,
                modifier,
                flag,
                thirdArg as CheckboxColors?,
                lastArg as MutableInteractionSource?,
                composer,
                updatedChanged,
                defaults,
            )
            // This is a non-null cast, so a null scope makes the branch throw before
            // ExposedDropdownMenu is called. The other slots use nullable casts that let null
            // through.
            2 -> (firstArg as ExposedDropdownMenuBoxScope).ExposedDropdownMenu(
                flag,
                secondArg as Function0<Unit>?,
                modifier,
                thirdArg as ScrollState?,
                lastArg as Function3<*, *, *, *>?,
                composer,
                updatedChanged,
                defaults,
            )
            else -> IconButton(
                firstArg as Function0<Unit>?,
                modifier,
                flag,
                secondArg as IconButtonColors?,
                thirdArg as MutableInteractionSource?,
                lastArg as Function2<Composer, Int, Unit>?,
                composer,
                updatedChanged,
                defaults,
            )
        }
    }

    /**
     * TriStateCheckbox variant: enabled goes to flag and colors to thirdArg, so invoke reads
     * thirdArg as CheckboxColors.
     */
    public constructor(
        state: ToggleableState?,
        onClick: Function0<*>?,
        modifier: Modifier?,
        enabled: Boolean,
        colors: CheckboxColors?,
        interactionSource: MutableInteractionSource?,
        changed: Int,
        defaults: Int,
    ) : super(2) {
        this.variant = 1
        this.firstArg = state
        this.secondArg = onClick
        this.modifier = modifier
        this.flag = enabled
        this.thirdArg = colors
        this.lastArg = interactionSource
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * The IconButton variant stores its callback first and its content last, and invoke passes
     * them to IconButton in that order.
     */
    public constructor(
        onClick: Function0<*>?,
        modifier: Modifier?,
        enabled: Boolean,
        colors: IconButtonColors?,
        interactionSource: MutableInteractionSource?,
        content: Function2<*, *, *>?,
        changed: Int,
        defaults: Int,
    ) : super(2) {
        this.variant = 3
        this.firstArg = onClick
        this.modifier = modifier
        this.flag = enabled
        this.secondArg = colors
        this.thirdArg = interactionSource
        this.lastArg = content
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * Variant 0 keeps the label in thirdArg, and invoke casts it back with a nullable String cast.
     */
    public constructor(
        visible: Boolean,
        modifier: Modifier?,
        enter: EnterTransition?,
        exit: ExitTransition?,
        label: String?,
        content: Function3<*, *, *, *>?,
        changed: Int,
        defaults: Int,
    ) : super(2) {
        this.variant = 0
        this.flag = visible
        this.modifier = modifier
        this.firstArg = enter
        this.secondArg = exit
        this.thirdArg = label
        this.lastArg = content
        this.changed = changed
        this.defaults = defaults
    }
}
