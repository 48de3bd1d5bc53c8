/*
 * Packs one composable call into a (m_2, Int) function. A constructor records up to three objects,
 * two ints and an arity, and invoke later casts the objects to the types that arity's call expects
 * and makes the call, passing its own p1 through. Arities 8, 1, 12 and 2 have dedicated
 * constructors that also fix which field holds which argument; every other arity comes from the
 * two general constructors. Each field is set once and read only in invoke.
 */
package app.ui.androidview

import W.s_2
import androidx.compose.foundation.lazy.layout.E_2
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactoryKt
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItemKt
import androidx.compose.material3.BadgeKt
import androidx.compose.material3.K6
import androidx.compose.material3.NavigationDrawerKt
import androidx.compose.material3.SnackbarHostKt
import androidx.compose.material3.T7
import androidx.compose.material3.TimePickerKt
import androidx.compose.material3.internal.ExposedDropdownMenuPopup_androidKt
import androidx.compose.material3.r8
import androidx.compose.runtime.m_2
import androidx.compose.runtime.q_2
import androidx.compose.ui.layout.K
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.SubcomposeLayoutKt
import androidx.compose.ui.layout.b0_2
import androidx.compose.ui.viewinterop.AndroidView_androidKt
import androidx.compose.ui.window.AndroidDialog_androidKt
import androidx.compose.ui.window.t_2
import androidx.navigation.compose.NavHostKt
import com.velvito.app.ui.components.BatchesTab
import com.velvito.app.ui.components.BottomNavBarKt
import com.velvito.app.ui.components.StateScaffoldsKt
import l1.A_2
import l1.D_2

/**
 * Re-runs one composable call with its captured arguments; [arity] selects the call, and the stored
 * ints are passed on as that call's flag and default arguments.
 */
class ComposeContentLambda : (m_2, Int) -> Unit {
    /**
     * Selects the branch in invoke. Values outside 0 to 12, such as 13 or -1, fall to the else
     * branch and call ErrorState.
     */
    val arity: Int
    /**
     * These slots are untyped, so a mismatch with arity shows up only when invoke runs, as a
     * ClassCastException from the casts, not at construction.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val firstInt: Int
    /**
     * In most branches firstInt goes through q_2.E after OR-ing in 1, and secondInt is passed as
     * the last argument. In branches 1 and 2, firstInt is a plain positional argument and
     * secondInt takes the q_2.E slot.
     */
    val secondInt: Int

    /**
     * Arity 8 puts content in first, the measure policy in second and the modifier in third,
     * matching how branch 8 reads them.
     */
    constructor(third: s_2, first: (Any?, Any?) -> Any?, second: K, firstInt: Int, secondInt: Int) {
        arity = 8
        this.third = third
        this.first = first
        this.second = second
        this.firstInt = firstInt
        this.secondInt = secondInt
    }

    /**
     * Arity 1 stores firstInt as an ordinary argument for LazyLayoutItemContentFactoryKt.a;
     * secondInt is the int that branch 1 adjusts.
     */
    constructor(first: LazyLayoutItemProvider, second: Any?, firstInt: Int, third: Any?, secondInt: Int) {
        arity = 1
        this.first = first
        this.second = second
        this.firstInt = firstInt
        this.third = third
        this.secondInt = secondInt
    }

    /**
     * Arity 12 stores the tab in second and the callback in first, the reverse of the parameter
     * order; branch 12 undoes this when calling BottomNavBar.
     */
    constructor(second: BatchesTab, first: (Any?) -> Any?, third: s_2, firstInt: Int, secondInt: Int) {
        arity = 12
        this.second = second
        this.first = first
        this.third = third
        this.firstInt = firstInt
        this.secondInt = secondInt
    }

    /**
     * Arity 2 places firstInt between key and pinnable in the LazyLayoutPinnableItem call;
     * secondInt is the adjusted int.
     */
    constructor(first: Any?, firstInt: Int, second: E_2, third: (Any?, Any?) -> Any?, secondInt: Int) {
        arity = 2
        this.first = first
        this.firstInt = firstInt
        this.second = second
        this.third = third
        this.secondInt = secondInt
    }

    /**
     * Here third is typed s_2, the type most branches cast third to. The caller's arity is stored
     * without any check.
     */
    constructor(first: Any?, third: s_2, second: Any?, firstInt: Int, secondInt: Int, arity: Int) {
        this.arity = arity
        this.first = first
        this.third = third
        this.second = second
        this.firstInt = firstInt
        this.secondInt = secondInt
    }

    /**
     * In this fully untyped variant, nothing ties arity to the stored values.
     */
    constructor(first: Any?, second: Any?, third: Any?, firstInt: Int, secondInt: Int, arity: Int) {
        this.arity = arity
        this.first = first
        this.second = second
        this.third = third
        this.firstInt = firstInt
        this.secondInt = secondInt
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: m_2, p2: Int) {
        // Every branch ORs one int with 1 before q_2.E, which sets its lowest bit: 6 becomes 7,
        // while 7 stays 7.
        when (arity) {
        // Arity 0 has no dedicated constructor. The modifier is stored in third but passed as
        // AndroidView's second argument, before update.
        0 -> {
            val factory = first as (Any?) -> Any?
            val update = second as (Any?) -> Any?
            val modifier = third as s_2

            AndroidView_androidKt.AndroidView(
                factory,
                modifier,
                update,
                p1,
                q_2.E(firstInt or 1),
                secondInt
            )
        }

        1 -> {
            // Key and item are forwarded without a cast, so any value, including null, reaches the
            // call.
            val provider = first as LazyLayoutItemProvider
            val key = second
            val item = third

            LazyLayoutItemContentFactoryKt.a(
                provider,
                key,
                firstInt,
                item,
                p1,
                q_2.E(secondInt or 1)
            )
        }

        2 -> {
            val key = first
            val pinnable = second as E_2
            val content = third as (Any?, Any?) -> Any?

            LazyLayoutPinnableItemKt.LazyLayoutPinnableItem(
                key,
                firstInt,
                pinnable,
                content,
                p1,
                q_2.E(secondInt or 1)
            )
        }

        // Branches 3 to 7 and 9 to 11 differ only in their casts and callee; each passes firstInt
        // adjusted and secondInt unchanged.
        3 -> {
            val badge = first as (Any?, Any?, Any?) -> Any?
            val content = second as (Any?, Any?, Any?) -> Any?
            val modifier = third as s_2

            BadgeKt.BadgedBox(
                badge,
                modifier,
                content,
                p1,
                q_2.E(firstInt or 1),
                secondInt
            )
        }

        4 -> {
            val drawer = first as (Any?, Any?) -> Any?
            val content = second as (Any?, Any?) -> Any?
            val modifier = third as s_2

            NavigationDrawerKt.PermanentNavigationDrawer(
                drawer,
                modifier,
                content,
                p1,
                q_2.E(firstInt or 1),
                secondInt
            )
        }

        5 -> {
            val hostState = first as K6
            val content = second as (Any?, Any?, Any?) -> Any?
            val modifier = third as s_2

            SnackbarHostKt.SnackbarHost(
                hostState,
                modifier,
                content,
                p1,
                q_2.E(firstInt or 1),
                secondInt
            )
        }

        // TimeInput takes the modifier before colors, so third is passed second.
        6 -> {
            val state = first as r8
            val colors = second as T7
            val modifier = third as s_2

            TimePickerKt.TimeInput(
                state,
                modifier,
                colors,
                p1,
                q_2.E(firstInt or 1),
                secondInt
            )
        }

        7 -> {
            // Unlike most branches, third here holds content rather than a modifier.
            val onDismiss = first as () -> Any?
            val positionProvider = second as t_2
            val content = third as (Any?, Any?) -> Any?

            ExposedDropdownMenuPopup_androidKt.ExposedDropdownMenuPopup(
                onDismiss,
                positionProvider,
                content,
                p1,
                q_2.E(firstInt or 1),
                secondInt
            )
        }

        // MultiMeasureLayout receives third, first and second, in that order.
        8 -> {
            val modifier = third as s_2
            val content = first as (Any?, Any?) -> Any?
            val policy = second as K

            LayoutKt.MultiMeasureLayout(
                modifier,
                content,
                policy,
                p1,
                q_2.E(firstInt or 1),
                secondInt
            )
        }

        9 -> {
            val state = first as b0_2
            val measure = second as (Any?, Any?) -> Any?
            val modifier = third as s_2

            SubcomposeLayoutKt.SubcomposeLayout(
                state,
                modifier,
                measure,
                p1,
                q_2.E(firstInt or 1),
                secondInt
            )
        }

        10 -> {
            val onDismiss = first as () -> Any?
            val properties = second as androidx.compose.ui.window.o_2
            val content = third as (Any?, Any?) -> Any?

            AndroidDialog_androidKt.Dialog(
                onDismiss,
                properties,
                content,
                p1,
                q_2.E(firstInt or 1),
                secondInt
            )
        }

        // NavHost takes the modifier last, so the stored order passes through unchanged.
        11 -> {
            val controller = first as D_2
            val graph = second as A_2
            val modifier = third as s_2

            NavHostKt.NavHost(
                controller,
                graph,
                modifier,
                p1,
                q_2.E(firstInt or 1),
                secondInt
            )
        }

        // Swaps first and second back so that BottomNavBar gets the tab before the callback.
        12 -> {
            val tab = second as BatchesTab
            val onSelect = first as (Any?) -> Any?
            val modifier = third as s_2

            BottomNavBarKt.BottomNavBar(
                tab,
                onSelect,
                modifier,
                p1,
                q_2.E(firstInt or 1),
                secondInt
            )
        }

        else -> {
            // Reached for any arity not matched above. first must be a String, so null or any
            // other value throws here.
            val message = first as String
            val onRetry = second as () -> Any?
            val modifier = third as s_2

            StateScaffoldsKt.ErrorState(
                message,
                onRetry,
                modifier,
                p1,
                q_2.E(firstInt or 1),
                secondInt
            )
        }
        }
    }
}
