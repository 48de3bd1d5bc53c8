/*
 * Measures a hosted view group for a layout node from Android measure specs. The four intrinsic
 * callbacks measure with one axis in mode 0 (UNSPECIFIED) and the other built by childMeasureSpec
 * from the given size and the view's layout params, then read back the opposite dimension. The
 * main pass sets minimums on the first child, measures, and returns a layout whose placement
 * re-attaches the holder through ViewAttacher.
 */
package app.ui.androidview

import android.view.View
import androidx.compose.ui.layout.K
import androidx.compose.ui.layout.L_2
import androidx.compose.ui.layout.M_2
import androidx.compose.ui.layout.n_2
import androidx.compose.ui.node.a_2
import k4.x_2

/**
 * Measures the hosted view with the incoming constraints; the intrinsic sizes measure it unconstrained
 * along the asked axis.
 */
class AndroidViewMeasurePolicy(
    val view: ConcreteViewHolder,
    val layoutNode: a_2
) : K {
    /**
     * Width for a given height: the height spec gets lower bound 0 and upper bound height. The
     * body is the same as d's. Like every measure here, it throws through !! if the view has no
     * layout params.
     */
    override fun b(scope: n_2, measurables: List<*>, height: Int): Int {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, 0),
            AndroidViewHolder.childMeasureSpec(
                view,
                0,
                height,
                view.getLayoutParams()!!.height
            )
        )
        return view.getMeasuredWidth()
    }

    /**
     * Height for a given width: the mirror of b, and the same body as c.
     */
    override fun e(scope: n_2, measurables: List<*>, width: Int): Int {
        view.measure(
            AndroidViewHolder.childMeasureSpec(
                view,
                0,
                width,
                view.getLayoutParams()!!.width
            ),
            View.MeasureSpec.makeMeasureSpec(0, 0)
        )
        return view.getMeasuredHeight()
    }

    override fun d(scope: n_2, measurables: List<*>, height: Int): Int {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, 0),
            AndroidViewHolder.childMeasureSpec(
                view,
                0,
                height,
                view.getLayoutParams()!!.height
            )
        )
        return view.getMeasuredWidth()
    }

    override fun c(scope: n_2, measurables: List<*>, width: Int): Int {
        view.measure(
            AndroidViewHolder.childMeasureSpec(
                view,
                0,
                width,
                view.getLayoutParams()!!.width
            ),
            View.MeasureSpec.makeMeasureSpec(0, 0)
        )
        return view.getMeasuredHeight()
    }

    override fun a(scope: M_2, measurables: List<*>, constraints: Long): L_2 {
        val view = view
        // With no child there is nothing to measure, so the size is the k and j values of the
        // constraints, and the placement callback only casts its argument.
        if (view.getChildCount() == 0) {
            return scope.H(
                E0.a_2.k(constraints),
                E0.a_2.j(constraints),
                x_2.c,
                AndroidViewCallback.Layout
            )
        }
        // Minimums are set before measuring so that the measurement sees them. A zero value skips
        // the call and leaves the child's existing minimum; for example, a minimum width of 120
        // from an earlier pass stays.
        if (E0.a_2.k(constraints) != 0) {
            view.getChildAt(0).setMinimumWidth(E0.a_2.k(constraints))
        }
        if (E0.a_2.j(constraints) != 0) {
            view.getChildAt(0).setMinimumHeight(E0.a_2.j(constraints))
        }
        view.measure(
            AndroidViewHolder.childMeasureSpec(
                view,
                E0.a_2.k(constraints),
                E0.a_2.i(constraints),
                view.getLayoutParams()!!.width
            ),
            AndroidViewHolder.childMeasureSpec(
                view,
                E0.a_2.j(constraints),
                E0.a_2.h(constraints),
                view.getLayoutParams()!!.height
            )
        )
        // On placement, ViewAttacher with arity 1 calls AndroidViewLayouts.attach for this holder
        // and layoutNode.
        return scope.H(
            view.getMeasuredWidth(),
            view.getMeasuredHeight(),
            x_2.c,
            ViewAttacher(view, layoutNode, 1)
        )
    }
}
