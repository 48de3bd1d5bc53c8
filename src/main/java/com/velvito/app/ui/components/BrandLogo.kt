/*
 * Paints the brand mark on a Canvas from fixed coordinates on a 100-unit artboard, scaled by the
 * canvas's shorter side and centred. Shapes are drawn in a fixed order: tip, body, eraser, dots,
 * wand, then sparkles. Later shapes cover earlier ones where they overlap, so reordering the draw
 * calls changes which edges show. All colours come from primary and secondary, with lerp making
 * lighter or blended tones. drawSparkle is the one shared helper, and it takes pixel values that
 * callers have already scaled.
 */
package com.velvito.app.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.AppColors

/**
 * Brand logomark drawn on a canvas: a pencil with an eraser cap, a graphite
 * point, a small wand and three sparkles.
 */
@Composable
fun BrandLogo(
    modifier: Modifier = Modifier,
    size: Dp = 120.dp,
    primary: Color = AppColors.Primary,
    secondary: Color = AppColors.Secondary,
) {
    // Inside this lambda the composable's Dp parameter named size shadows DrawScope.size, which is
    // why the pixel size is read as this.size below.
    Canvas(
        modifier = modifier.size(size),
    ) {
        // Coordinates below are given on a 100-unit artboard scaled to the canvas.
        val scale = this.size.minDimension / 100f
        // The body uses secondary and the eraser uses primary, so swapping the two arguments swaps
        // the colours of these parts.
        val pencilBodyColor = secondary
        val eraserColor = primary

        // Pencil graphite colour (lighter)
        val graphiteColor = androidx.compose.ui.graphics.lerp(pencilBodyColor, Color.White, 0.2f)

        // Centre the artboard on the canvas
        val offsetX = (this.size.width - 100f * scale) / 2f
        // The shorter canvas side spans the 100 units and the longer side is split into equal
        // margins. For a 200×100 px canvas, scale = 1, offsetX = 50 and offsetY = 0.
        val offsetY = (this.size.height - 100f * scale) / 2f

        // Converts artboard units to canvas pixels. Some shapes use coordinates past 100, such as
        // the tip at y=156 and the wand at x=142, so they land outside the centred 100-unit
        // square.
        fun tx(x: Float) = offsetX + x * scale
        fun ty(y: Float) = offsetY + y * scale

        // 1. Pencil tip triangle (graphite point at bottom)
        drawPath(
            Path().apply {
                // The tip's top edge is at y=135, the same as the body's bottom edge, so the two
                // meet without a gap.
                moveTo(tx(55f), ty(135f))
                lineTo(tx(90f), ty(135f))
                // The point sits at x=72 against a base running from 55 to 90, close to the base's
                // midpoint of 72.5.
                lineTo(tx(72f), ty(156f))
                close()
            },
            graphiteColor,
        )

        // 2. Pencil body
        val bodyPath = Path().apply {
            // Slight skew on the top edge
            val skew = 2f
            // The skew shifts only the top edge. Its corners sit at x=53 and x=103, while the
            // bottom corners stay at 55 and 105.
            moveTo(tx(55f - skew), ty(50f))
            lineTo(tx(105f - skew), ty(50f))
            lineTo(tx(105f), ty(135f))
            lineTo(tx(55f), ty(135f))
            close()
        }
        // Drawn after the tip, so the body covers any overlap along y=135.
        drawPath(bodyPath, pencilBodyColor)

        // 3. Eraser trapezoid (wider at the bottom than at the top)
        val eraserPath = Path().apply {
            // The bottom edge runs from 51 to 109 at y=50, wider than the body's top edge
            // (53–103). Drawing it after the body hides that seam.
            moveTo(tx(55f - 4f), ty(50f))
            lineTo(tx(105f + 4f), ty(50f))
            // The top edge runs from x=57 to 105, 12 units above the bottom edge. The left side
            // slants in by 6 units and the right side by 4, so the trapezoid is not symmetric.
            lineTo(tx(105f), ty(50f - 12f))
            lineTo(tx(55f + 2f), ty(50f - 12f))
            close()
        }
        drawPath(eraserPath, eraserColor)

        // 4. Three dots on the body, coloured between body and text colour
        val dotColor = androidx.compose.ui.graphics.lerp(pencilBodyColor, AppColors.TextPrimary, 0.35f)
        // Centres are 13 units apart with a radius of 4, leaving a 5-unit gap between dots.
        drawCircle(dotColor, 4f * scale, center = Offset(tx(67f), ty(64f)))
        drawCircle(dotColor, 4f * scale, center = Offset(tx(80f), ty(64f)))
        // The three centres span x=67 to 93 at y=64, which is 14 units below the body's top edge.
        drawCircle(dotColor, 4f * scale, center = Offset(tx(93f), ty(64f)))

        // 5. Wand sprout — two short lines + dot in the upper right
        drawLine(
            color = graphiteColor,
            start = Offset(tx(130f), ty(32f)),
            end = Offset(tx(136f), ty(26f)),
            strokeWidth = 2.4f * scale,
            cap = StrokeCap.Round,
        )
        // Starts where the first segment ends, so the two form one bent stroke. The round caps
        // hide the joint.
        drawLine(
            color = graphiteColor,
            start = Offset(tx(136f), ty(26f)),
            end = Offset(tx(142f), ty(22f)),
            strokeWidth = 2.4f * scale,
            cap = StrokeCap.Round,
        )
        // A half-alpha dot marks the joint of the two segments.
        drawCircle(graphiteColor, 2.5f * scale, center = Offset(tx(136f), ty(26f)), alpha = 0.5f)

        // 6. Three sparkles — 4-point rosettes
        drawSparkle(tx(48f), ty(28f), 4f * scale, primary, 0.55f)
        // The sparkles differ in radius, from 3.5 to 5 units, and in alpha, from 0.55 to 0.85. The
        // middle one is the largest and the most opaque.
        drawSparkle(tx(67f), ty(24f), 5f * scale, primary, 0.85f)
        drawSparkle(tx(84f), ty(38f), 3.5f * scale, primary, 0.7f)
    }
}

/**
 * Draws a four-point star centred on cx, cy. The radius is in pixels, so callers scale it before
 * passing it in.
 */
private fun DrawScope.drawSparkle(
    cx: Float,
    cy: Float,
    radius: Float,
    color: Color,
    alpha: Float,
) {
    // Each control point sits 0.2 × radius off the centre, which pinches the sides inward. With a
    // radius of 10 px, the control points are 2 px from the centre on each axis.
    drawPath(
        path = Path().apply {
            // The path starts at the top point and runs clockwise on screen through the right,
            // bottom and left points. Each curve bends toward the centre through its control
            // point.
            moveTo(cx, cy - radius)
            quadraticBezierTo(cx + radius * 0.2f, cy - radius * 0.2f, cx + radius, cy)
            quadraticBezierTo(cx + radius * 0.2f, cy + radius * 0.2f, cx, cy + radius)
            quadraticBezierTo(cx - radius * 0.2f, cy + radius * 0.2f, cx - radius, cy)
            quadraticBezierTo(cx - radius * 0.2f, cy - radius * 0.2f, cx, cy - radius)
            // The last curve already ends at the top point, so close() only seals a path that is
            // already closed.
            close()
        },
        color = color,
        alpha = alpha,
    )
}
