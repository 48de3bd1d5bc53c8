/*
 * Holds the arguments of one call to AnimatedVisibility, Checkbox, RadioButton or
 * SwipeToDismissBox so that Compose can replay the call when it restarts. Each constructor stores
 * its parameters in a shared set of generic slots and fixes variant. invoke later reads variant,
 * casts every slot back to the parameter type that composable expects, and calls it with the
 * composer it is handed. The slot a value lands in differs per constructor, so a constructor and
 * its branch in invoke must change together.
 */
package androidx.compose.animation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Restart lambda that calls one composable again with its captured arguments.
 * [variant] picks the composable: 0 AnimatedVisibility, 1 Checkbox, 2 RadioButton, 3 SwipeToDismissBox.
 */
@Suppress("UNCHECKED_CAST")
public final class ComponentLambda : kotlin.jvm.internal.Lambda<Unit>, Function2<Composer, Int, Unit> {
    /**
     * Fixed by the constructor. 0, 1 and 2 select their own branch in invoke, and any other value
     * falls to SwipeToDismissBox.
     */
    @JvmField public val variant: Int
    /**
     * Untyped slot holding the enter transition, the change callback or the swipe state, depending
     * on variant. invoke casts it back with a nullable cast, so null passes and a wrong type
     * throws ClassCastException.
     */
    @JvmField public val firstArg: Any?
    @JvmField public val secondArg: Any?
    @JvmField public val modifier: Modifier?
    @JvmField public val firstFlag: Boolean
    /**
     * Second boolean: initiallyVisible for variant 0, enabled for 1 and 2, and
     * enableDismissFromEndToStart for 3.
     */
    @JvmField public val secondFlag: Boolean
    @JvmField public val lastArg: Any?
    @JvmField public val changed: Int
    /**
     * Default-parameter mask, passed through unchanged so the target applies the same defaults as
     * the first call.
     */
    @JvmField public val defaults: Int

    /**
     * super(2) gives the Lambda the arity of Function2, which invoke implements; this constructor
     * is the SwipeToDismissBox variant.
     */
    public constructor(
        state: SwipeToDismissBoxState?,
        backgroundContent: Function3<*, *, *, *>?,
        modifier: Modifier?,
        enableDismissFromStartToEnd: Boolean,
        enableDismissFromEndToStart: Boolean,
        content: Function3<*, *, *, *>?,
        changed: Int,
        defaults: Int,
    ) : super(2) {
        this.variant = 3
        this.firstArg = state
        this.secondArg = backgroundContent
        this.modifier = modifier
        this.firstFlag = enableDismissFromStartToEnd
        this.secondFlag = enableDismissFromEndToStart
        this.lastArg = content
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * changedArg is ignored, and every call rebuilds its flags from the captured changed value.
     */
    override fun invoke(composer: Composer, changedArg: Int) {
        // Sets bit 0 of the captured mask and normalizes it with updateChangedFlags; for changed =
        // 6 the input becomes 7. The same value goes to whichever branch runs.
        val updatedChanged = updateChangedFlags(changed or 1)
        when (variant) {
            0 -> AnimatedVisibility(
                firstFlag,
                modifier,
                firstArg as EnterTransition?,
                secondArg as ExitTransition?,
                secondFlag,
                lastArg as Function2<Composer, Int, Unit>?,
                composer,
                updatedChanged,
                defaults,
            )
            // Checkbox takes firstArg as a Function1<Boolean, Unit>, so a no-argument callback
            // stored under variant 1 would fail this cast.
            1 -> Checkbox(
                firstFlag,
                firstArg as Function1<Boolean, Unit>?,
                modifier,
                secondFlag,
                secondArg as CheckboxColors?,
                lastArg as MutableInteractionSource?,
                composer,
                updatedChanged,
                defaults,
            )
            // Same slot layout as Checkbox, but firstArg is read as a no-argument Function0.
            2 -> RadioButton(
                firstFlag,
                firstArg as Function0<Unit>?,
                modifier,
                secondFlag,
                secondArg as RadioButtonColors?,
                lastArg as MutableInteractionSource?,
                composer,
                updatedChanged,
                defaults,
            )
            else -> SwipeToDismissBox(
                firstArg as SwipeToDismissBoxState?,
                secondArg as Function3<*, *, *, *>?,
                modifier,
                firstFlag,
                secondFlag,
                lastArg as Function3<*, *, *, *>?,
                composer,
                updatedChanged,
                defaults,
            )
        }
    }

    /**
     * Variant 0 stores visible in firstFlag, the transitions in firstArg and secondArg, and
     * content in lastArg. The branch in invoke reads them back in AnimatedVisibility's own
     * parameter order.
     */
    public constructor(
        visible: Boolean,
        modifier: Modifier?,
        enter: EnterTransition?,
        exit: ExitTransition?,
        initiallyVisible: Boolean,
        content: Function2<*, *, *>?,
        changed: Int,
        defaults: Int,
    ) : super(2) {
        this.variant = 0
        this.firstFlag = visible
        this.modifier = modifier
        this.firstArg = enter
        this.secondArg = exit
        this.secondFlag = initiallyVisible
        this.lastArg = content
        this.changed = changed
        this.defaults = defaults
    }

    /** Used for Checkbox (variant 1) and RadioButton (variant 2). */
    public constructor(
        checked: Boolean,
        onChange: Function<*>?,
        modifier: Modifier?,
        enabled: Boolean,
        colors: Any?,
        interactionSource: MutableInteractionSource?,
        changed: Int,
        defaults: Int,
        variant: Int,
    ) : super(2) {
        // The caller chooses between Checkbox and RadioButton. For example, variant = 2 makes
        // invoke cast onChange to Function0 and call RadioButton.
        this.variant = variant
        this.firstFlag = checked
        this.firstArg = onChange
        this.modifier = modifier
        this.secondFlag = enabled
        this.secondArg = colors
        this.lastArg = interactionSource
        this.changed = changed
        this.defaults = defaults
    }
}
