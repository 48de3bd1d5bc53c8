/*
 * Captures one call to a scoped AnimatedVisibility, DatePicker, DateRangePicker, Slider or
 * BatchCard so it can be invoked again when Compose restarts that part of the tree. Each
 * constructor stores its arguments across one boolean, five untyped slots and the modifier, and
 * sets variant. invoke switches on variant, casts the slots back and forwards the stored changed
 * and default masks. Two constructors are shared between two targets and take variant from the
 * caller, which decides how the state or scope slot is cast. Slot order is not parameter order:
 * fifthArg holds the label, headline, track or first text. Each constructor must therefore stay
 * matched to its invoke branch.
 */
package androidx.compose.animation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.t0_2
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.DatePickerFormatter
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.DateRangePickerState
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.velvito.app.ui.components.BatchCard

/**
 * Restart lambda that calls one composable again with its captured arguments.
 * [variant] picks the composable: 0 and 1 scoped AnimatedVisibility, 2 DatePicker,
 * 3 DateRangePicker, 4 Slider, 5 BatchCard.
 */
@Suppress("UNCHECKED_CAST")
public final class PickerLambda : kotlin.jvm.internal.Lambda<Unit>, Function2<Composer, Int, Unit> {
    /**
     * The Slider and BatchCard constructors set 4 and 5, while 0 to 3 come from the caller through
     * the shared constructors. Any value outside 0 to 4 reaches BatchCard in the else branch.
     */
    @JvmField public val variant: Int
    /**
     * Holds the state, the scope receiver or BatchCard's second text, depending on variant.
     */
    @JvmField public val firstArg: Any?
    @JvmField public val modifier: Modifier?
    @JvmField public val flag: Boolean
    /**
     * Holds the enter transition, date formatter, slider colors or BatchCard's third text,
     * depending on variant.
     */
    @JvmField public val secondArg: Any?
    @JvmField public val thirdArg: Any?
    @JvmField public val fourthArg: Any?
    @JvmField public val fifthArg: Any?
    @JvmField public val changed: Int
    /**
     * Default-parameter mask, forwarded unchanged to the target.
     */
    @JvmField public val defaults: Int

    /**
     * Slider variant: thumb goes to fourthArg and track to fifthArg, and invoke passes them to
     * Slider in that same order.
     */
    public constructor(
        state: SliderState?,
        modifier: Modifier?,
        enabled: Boolean,
        colors: SliderColors?,
        interactionSource: MutableInteractionSource?,
        thumb: Function3<*, *, *, *>?,
        track: Function3<*, *, *, *>?,
        changed: Int,
        defaults: Int,
    ) : super(2) {
        this.variant = 4
        this.firstArg = state
        this.modifier = modifier
        this.flag = enabled
        this.secondArg = colors
        this.thirdArg = interactionSource
        this.fourthArg = thumb
        this.fifthArg = track
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * Every branch receives the same updatedChanged value derived from the captured mask; for
     * changed = 0 the input to updateChangedFlags is 1.
     */
    override fun invoke(composer: Composer, changedArg: Int) {
        val updatedChanged = updateChangedFlags(changed or 1)
        when (variant) {
            // The scope is cast to t0_2 without a nullable marker, so a null or differently typed
            // scope throws here. Content comes from fourthArg and the label from fifthArg, the
            // reverse of slot order.
            0 -> (firstArg as t0_2).AnimatedVisibility(
                flag,
                modifier,
                secondArg as EnterTransition?,
                thirdArg as ExitTransition?,
                fifthArg as String?,
                fourthArg as Function3<*, *, *, *>?,
                composer,
                updatedChanged,
                defaults,
            )
            // Same as variant 0, except that the receiver is cast to A_2.
            1 -> (firstArg as androidx.compose.foundation.layout.A_2).AnimatedVisibility(
                flag,
                modifier,
                secondArg as EnterTransition?,
                thirdArg as ExitTransition?,
                fifthArg as String?,
                fourthArg as Function3<*, *, *, *>?,
                composer,
                updatedChanged,
                defaults,
            )
            // title comes from thirdArg and headline from fifthArg. The boolean is showModeToggle,
            // and the colors sit in fourthArg.
            2 -> DatePicker(
                firstArg as DatePickerState?,
                modifier,
                secondArg as DatePickerFormatter?,
                thirdArg as Function2<Composer, Int, Unit>?,
                fifthArg as Function2<Composer, Int, Unit>?,
                flag,
                fourthArg as DatePickerColors?,
                composer,
                updatedChanged,
                defaults,
            )
            // Same slot layout as DatePicker; only the state is cast to DateRangePickerState
            // instead.
            3 -> DateRangePicker(
                firstArg as DateRangePickerState?,
                modifier,
                secondArg as DatePickerFormatter?,
                thirdArg as Function2<Composer, Int, Unit>?,
                fifthArg as Function2<Composer, Int, Unit>?,
                flag,
                fourthArg as DatePickerColors?,
                composer,
                updatedChanged,
                defaults,
            )
            4 -> Slider(
                firstArg as SliderState?,
                modifier,
                flag,
                secondArg as SliderColors?,
                thirdArg as MutableInteractionSource?,
                fourthArg as Function3<SliderState, Composer, Int, Unit>?,
                fifthArg as Function3<SliderState, Composer, Int, Unit>?,
                composer,
                updatedChanged,
                defaults,
            )
            else -> BatchCard(
                fifthArg as String?,
                firstArg as String?,
                secondArg as String?,
                flag,
                modifier,
                thirdArg as Function0<Unit>?,
                fourthArg as Function0<Unit>?,
                composer,
                updatedChanged,
                defaults,
            )
        }
    }

    /** Used for DatePicker (variant 2) and DateRangePicker (variant 3). */
    public constructor(
        state: Any?,
        modifier: Modifier?,
        dateFormatter: DatePickerFormatter?,
        title: Function2<*, *, *>?,
        headline: Function2<*, *, *>?,
        showModeToggle: Boolean,
        colors: DatePickerColors?,
        changed: Int,
        defaults: Int,
        variant: Int,
    ) : super(2) {
        // The caller picks the picker. For example, variant = 3 makes invoke cast state to
        // DateRangePickerState and call DateRangePicker, while variant = 2 casts it to
        // DatePickerState.
        this.variant = variant
        this.firstArg = state
        this.modifier = modifier
        this.secondArg = dateFormatter
        this.thirdArg = title
        this.fifthArg = headline
        this.flag = showModeToggle
        this.fourthArg = colors
        this.changed = changed
        this.defaults = defaults
    }

    /** Used for the scoped AnimatedVisibility overloads (variants 0 and 1). */
    public constructor(
        scope: Any?,
        visible: Boolean,
        modifier: Modifier?,
        enter: EnterTransition?,
        exit: ExitTransition?,
        label: String?,
        content: Function3<*, *, *, *>?,
        changed: Int,
        defaults: Int,
        variant: Int,
    ) : super(2) {
        // Variant 0 selects the t0_2 receiver and 1 selects the A_2 receiver. scope is stored
        // untyped because the two receiver types differ.
        this.variant = variant
        this.firstArg = scope
        this.flag = visible
        this.modifier = modifier
        this.secondArg = enter
        this.thirdArg = exit
        this.fifthArg = label
        this.fourthArg = content
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * BatchCard variant: firstText is kept in fifthArg, and invoke passes it first, so BatchCard
     * receives the three texts in the order given here.
     */
    public constructor(
        firstText: String?,
        secondText: String?,
        thirdText: String?,
        isSynced: Boolean,
        modifier: Modifier?,
        onClick: Function0<*>?,
        onSyncClick: Function0<*>?,
        changed: Int,
        defaults: Int,
    ) : super(2) {
        this.variant = 5
        this.fifthArg = firstText
        this.firstArg = secondText
        this.secondArg = thirdText
        // isSynced occupies the single boolean slot and reaches BatchCard as its fourth argument,
        // after the three texts.
        this.flag = isSynced
        this.modifier = modifier
        this.thirdArg = onClick
        this.fourthArg = onSyncClick
        this.changed = changed
        this.defaults = defaults
    }
}
