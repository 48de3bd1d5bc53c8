/*
 * Draws a compass-like indicator: a thin dashed ring at the canvas edge and a thicker solid arc
 * inside it that covers 100 degrees, starting at the top.
 */
package com.velvito.app.ui.screens.player

import android.graphics.DashPathEffect

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

import palette.ArcColor
import palette.RingColor

internal object TacticalCompassDraw : (DrawScope) -> Unit {
    override fun invoke(s: DrawScope) = with(s) {
        val arcWidth = 3.dp.toPx()
        val ringWidth = 1.5.dp.toPx()
        // Thin dashed outer ring.
        val ringStroke = Stroke(
            width = ringWidth,
            pathEffect = DashPathEffect(floatArrayOf(6.dp.toPx(), 4.dp.toPx()), 0f).toComposePathEffect(),
        )
        // Insets by half the arc stroke so it stays inside the canvas. At 2x density, arcWidth is 6px
        // and topLeft is (3, 3).
        val topLeft = Offset(arcWidth / 2, arcWidth / 2)
        // On a 100 by 100 px canvas at 2x density, the ring box is 94 by 94 px; topLeft is square,
        // so its x inset serves both axes.
        val sizeOuter = Size(size.width - 2 * topLeft.x, size.height - 2 * topLeft.x)
        drawArc(RingColor, 0f, 360f, false, topLeft, sizeOuter, style = ringStroke)
        // Insets a further 6 px per side, in fixed pixels and not dp, so the example gives (9, 9)
        // and 82 by 82 px; -90 degrees is the top, and the sweep runs clockwise.
        drawArc(ArcColor, -90f, 100f, false,
            Offset(topLeft.x + 6f, topLeft.y + 6f),
            Size(sizeOuter.width - 12f, sizeOuter.height - 12f),
            style = Stroke(arcWidth))
    }
}
