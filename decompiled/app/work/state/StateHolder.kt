/*
 * Holds two untyped slots, data1 and data2, that each constructor fills with a different pair of
 * objects. Every method casts the slots back to the types it expects, so a method works only on an
 * instance built by a matching constructor and otherwise fails with a ClassCastException. The
 * pairs include int arrays with float positions, a WorkDatabase with a helper for preference reads
 * and writes, pointer-event dispatch and tracking state, and a directional walk over views that
 * reuses one mutable flags object.
 */
package app.work.state

import F.O_2
import android.content.Context
import android.database.Cursor
import android.view.View
import androidx.compose.foundation.pager.t_2
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.U_2
import androidx.compose.runtime.h0_2
import androidx.compose.ui.input.pointer.g_2
import androidx.compose.ui.input.pointer.h_2
import androidx.recyclerview.widget.K
import androidx.recyclerview.widget.j0_2
import androidx.work.impl.WorkDatabase
import java.lang.reflect.Type
import java.util.concurrent.Executor
import m5.y_2

class StateHolder : Z2.r_2, m5.f_2, i4.a_2 {

    /**
     * Every constructor assigns data1 exactly once. Its runtime type, and that of data2, depends
     * on which constructor ran, and the chart constructor leaves data2 null.
     */
    @JvmField
    val data1: Any?

    @JvmField
    var data2: Any? = null

    /**
     * Kind 4 gives an empty list in data2 and a null data1, which is the shape createResult reads.
     * Kind 7 gives two empty LinkedHashMaps, and any other value, such as 0, falls to the else
     * branch.
     */
    constructor(kind: Int) {
        when (kind) {
            4 -> {
                data2 = ArrayList<Any?>()
                data1 = null
            }

            7 -> {
                data1 = LinkedHashMap<Any?, Any?>()
                data2 = LinkedHashMap<Any?, Any?>()
            }

            else -> {
                val holder = O_2(0)
                holder.o = Float.NaN
                data1 = holder
                data2 = androidx.compose.foundation.text.O_2()
            }
        }
    }

    /**
     * With two stops, start sits at position 0.0 and end at 1.0.
     */
    constructor(start: Int, end: Int) {
        data1 = intArrayOf(start, end)
        data2 = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * With three evenly spaced stops, center lands at 0.5.
     */
    constructor(start: Int, center: Int, end: Int) {
        data1 = intArrayOf(start, center, end)
        data2 = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    constructor(chart: C3.a_2) {
        data1 = chart
    }

    constructor(view: androidx.compose.ui.layout.q_2) {
        data1 = view
        data2 = h_2(0)
    }

    constructor(node: androidx.compose.ui.node.a_2) {
        data1 = node
        // The state is created with null, so getLayoutInfo throws until a value is stored in it.
        data2 = SnapshotStateKt.d(null, U_2.r)
    }

    /**
     * This single flags object is overwritten by findViewInRange and isViewVisible for every view
     * they check, rather than a new one being made per view.
     */
    constructor(callback: K) {
        data1 = callback
        val flags = j0_2()
        flags.a = 0
        data2 = flags
    }

    constructor(database: WorkDatabase) {
        data1 = database
        data2 = M1.b_2(database, 1)
    }

    constructor(statementProvider: e0.b_2) {
        // Assigned before data1, so data2 is already set when this is handed to t_2 below.
        data2 = statementProvider
        data1 = t_2(this, 11)
    }

    constructor(statements: Any?, state: Any?) {
        data1 = statements
        data2 = state
    }

    /**
     * positions needs at least colors.size elements, holding Float values, and colors must hold
     * Int values, or the loop throws. For example, three colors with positions 0f, 0.5f and 1f
     * give the same arrays as the three-argument constructor.
     */
    constructor(colors: ArrayList<*>, positions: ArrayList<*>) {
        val size = colors.size
        data1 = IntArray(size)
        data2 = FloatArray(size)
        for (i in 0 until size) {
            (data1 as IntArray)[i] = colors[i] as Int
            (data2 as FloatArray)[i] = positions[i] as Float
        }
    }

    /**
     * Both slots must be i4.a_2 providers. data1 must yield a Context and data2 an r2.d_2, and
     * they are fetched again on every call.
     */
    override fun get(): Any {
        val instance = (data1 as i4.a_2).get() as Context
        val `object` = (data2 as i4.a_2).get()
        return r2.f_2(instance, `object` as r2.d_2)
    }

    override fun build(): Z2.q_2 {
        return (data1 as M1.n_2).b(S2.a_2.q, data2 as String) as Z2.q_2
    }

    /**
     * With a null data2, the lock is returned unchanged. Otherwise it is passed to m5.n_2 together
     * with the executor.
     */
    override fun b(lock: y_2): Any {
        val executor = data2 as Executor?
        return if (executor != null) m5.n_2(executor, lock) else lock
    }

    override fun a(): Type {
        return data1 as Type
    }

    fun getState(): c0.q_2 {
        return (data2 as e0.b_2).c.c
    }

    /**
     * The state comes from data1, which is null for a holder built with kind 4.
     */
    fun createResult(): O3.i_2 {
        @Suppress("UNCHECKED_CAST")
        val workIds = data2 as ArrayList<Any?>
        val state = data1 as O3.i_2?
        return O3.i_2(state, workIds)
    }

    fun getLongPreference(key: String): Long? {
        // SQL bind placeholders are numbered from 1, so key binds at index 1.
        val acquire = s1.j_2.g(1, "SELECT long_value FROM Preference where `key`=?")
        acquire.i(1, key)
        (data1 as WorkDatabase).b()
        val query: Cursor = (data1 as WorkDatabase).n(acquire, null)
        try {
            // This returns null both when no row matches and when the stored long_value is NULL.
            val l1 = if (query.moveToFirst()) {
                if (query.isNull(0)) null else query.getLong(0)
            } else {
                null
            }
            return l1
        } finally {
            // The cursor is closed and the statement released even when reading throws.
            query.close()
            acquire.release()
        }
    }

    /**
     * k() sits in the finally block, so it runs even when f or p throws, while p is reached only
     * after f returns.
     */
    fun insertInTransaction(preference: M1.d_2) {
        (data1 as WorkDatabase).b()
        (data1 as WorkDatabase).c()
        try {
            (data2 as M1.b_2).f(preference)
            (data1 as WorkDatabase).p()
        } finally {
            (data1 as WorkDatabase).k()
        }
    }

    fun getLongValue(): Long {
        return (data2 as e0.b_2).c.d
    }

    /**
     * This writes the same c.d field that getLongValue reads.
     */
    fun setLongValue(value: Long) {
        (data2 as e0.b_2).c.d = value
    }

    /**
     * Dispatches the event to the child nodes.
     *
     * @return `true` if any child node handled the event in either pass.
     */
    fun dispatchPointerEvent(pointerEvent: a0.q_2, isMainPointerEvent: Boolean): Boolean {
        val phase = data2 as h_2
        val layoutCoordinates = data1 as androidx.compose.ui.layout.q_2
        // When phase.a rejects the event, no child is visited.
        if (!phase.a(pointerEvent.c as v.k_2, layoutCoordinates, pointerEvent, isMainPointerEvent))
            return false

        val children = phase.a
        val size = children.p
        val data = children.c
        var anyConsumed = false
        for (i in 0 until size) {
            // The call comes before ||, so h runs on every child instead of stopping at the first
            // one that returns true.
            anyConsumed =
                (data[i] as g_2).h(pointerEvent, isMainPointerEvent) || anyConsumed
        }

        val availableSize = children.p
        val availableData = children.c
        var anyAvailable = false
        for (i in 0 until availableSize) {
            anyAvailable =
                (availableData[i] as g_2).g(pointerEvent) || anyAvailable
        }
        // phase.c runs after both passes, whatever they returned.
        phase.c(pointerEvent)
        return anyConsumed || anyAvailable
    }

    /**
     * Returns the current measure policy, failing when none is set.
     */
    fun getLayoutInfo(): androidx.compose.ui.layout.K {
        return (data2 as h0_2).value as androidx.compose.ui.layout.K?
            ?: error("Intrinsic size is queried but there is no measure policy in place.")
    }

    /**
     * Walks from [mergedSemanticsInfo] towards [endIndex] and returns the first view matching
     * [preferredFlags], otherwise the last view matching [acceptableFlags], or `null`.
     */
    fun findViewInRange(mergedSemanticsInfo: Int, endIndex: Int, preferredFlags: Int, acceptableFlags: Int): View? {
        // Both values are read once per call and shared by every item in the walk.
        val distanceToEnd = (data1 as K).e()
        val distanceToEnd2 = (data1 as K).d()
        // endIndex is excluded from the walk. For example, going from 5 to 2 visits 5, 4 and 3,
        // and equal indices return null without looking anything up.
        val direction = if (endIndex > mergedSemanticsInfo) 1 else -1
        var result: View? = null
        var index = mergedSemanticsInfo
        while (index != endIndex) {
            val item = (data1 as K).a(index)
            val step = (data1 as K).c(item)
            val mEnd = (data1 as K).b(item)
            with(
                data2 as j0_2
            ) {
                this.b = distanceToEnd
                this.c = distanceToEnd2
                this.d = step
                this.e = mEnd
            }
            // A zero flags value skips that check entirely.
            if (preferredFlags != 0) {
                with(
                    data2 as j0_2
                ) {
                    this.a = preferredFlags
                    if (this.a()) {
                        return item
                    }
                }
            }
            if (acceptableFlags != 0) {
                with(
                    data2 as j0_2
                ) {
                    this.a = acceptableFlags
                    if (this.a()) {
                        // The walk keeps going after an acceptable match, so the last one found
                        // wins unless a preferred match returns first.
                        result = item
                    }
                }
            }
            index += direction
        }
        return result
    }

    /**
     * Each entry becomes a child of the previous entry's tracker, forming a chain under data2.
     * Existing children are reused only until the first miss. For example, with p1, p2 and p3, if
     * p1 is found but p2 is not, p2 and p3 both get new trackers without any further search.
     */
    fun updatePointers(layoutCoordinate: Long, changeFlags: List<*>) {
        var info = data2 as h_2
        var changeExistence = true
        val changeCount = changeFlags.size
        for (i in 0 until changeCount) {
            val existing = changeFlags[i] as W.r_2
            if (changeExistence) {
                // Reuse the child already tracking this pointer, if there is one
                val children = info.a
                val count = children.p
                var found: Any? = null
                if (count > 0) {
                    val content = children.c
                    for (index in 0 until count) {
                        if ((content[index] as g_2).b == existing) {
                            found = content[index]
                            break
                        }
                    }
                }
                val tracking = found as g_2?
                if (tracking != null) {
                    // A reused tracker gets h set to true and its coordinates refreshed.
                    tracking.h = true
                    tracking.c.e(layoutCoordinate)
                    info = tracking
                    continue
                }
                changeExistence = false
            }
            val newTracker = g_2(existing)
            newTracker.c.e(layoutCoordinate)
            info.a.b(newTracker)
            info = newTracker
        }
    }

    /**
     * This sets up the fields like one step of findViewInRange, but for a single view with the
     * fixed flags value 24579, and returns the result of a().
     */
    fun isViewVisible(bottom: View): Boolean {
        val distanceToEnd = (data1 as K).e()
        val distanceToEnd2 = (data1 as K).d()
        val step = (data1 as K).c(bottom)
        val mEnd = (data1 as K).b(bottom)
        with((data2 as j0_2)) {
            b = distanceToEnd
            c = distanceToEnd2
            d = step
            e = mEnd
            a = 24579
        }
        return (data2 as j0_2).a()
    }

}
