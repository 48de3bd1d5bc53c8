/*
 * Draws a send-style glyph as a drawing lambda: invoke takes the draw scope, places two copies of
 * the paper-plane shape at fixed fractions of the canvas and fills each with fillColor through
 * drawPaperPlane. No state changes between calls, so one instance can be reused across redraws.
 */
package com.velvito.app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

/** Canvas content that draws two slanted shapes filled with [fillColor]. */
class SendIconCanvas(
    private val fillColor: Color,
    private val strokeColor: Color,
) : (Any?) -> Any {
    /**
     * Fills two stacked parallelograms inside the given bounds, the lower one
     * slanting back to the left. [strokeColor] is not drawn.
     */
    fun drawPaperPlane(
        drawScope: DrawScope,
        strokeColor: Color,
        left: Float,
        top: Float,
        width: Float,
        height: Float,
        fillColor: Color,
    ) {
        // The inset is the horizontal slant of both parallelograms; with width 100 it is 18, so
        // the upper piece spans x 18 to 100 at the top and 0 to 82 at mid-height.
        val foldInset = width * 0.18f
        val frontPlane = Path().apply {
            moveTo(left + foldInset, top)
            lineTo(left + width, top)
            lineTo(left + width - foldInset, top + height / 2f)
            lineTo(left, top + height / 2f)
            close()
        }
        drawScope.drawPath(frontPlane, fillColor)
        val foldedPlane = Path().apply {
            moveTo(left, top + height / 2f)
            lineTo(left + width - foldInset, top + height / 2f)
            lineTo(left + width - foldInset * 2f, top + height)
            // The lower piece ends foldInset to the left of left, so it draws outside the given
            // bounds by that amount.
            lineTo(left - foldInset, top + height)
            close()
        }
        drawScope.drawPath(foldedPlane, fillColor)
    }

    override fun invoke(drawScope: Any?): Any {
        // The argument must be a DrawScope; any other value throws a ClassCastException here.
        drawScope as DrawScope
        val canvasWidth = drawScope.size.width
        val canvasHeight = drawScope.size.height
        // On a 100 by 100 canvas the smaller plane's bounds start at x 8, y 32 and the larger
        // one's at x 36, y 16.
        drawPaperPlane(drawScope, strokeColor, canvasWidth * 0.08f, canvasHeight * 0.32f, canvasWidth * 0.28f, canvasHeight * 0.42f, fillColor)
        drawPaperPlane(drawScope, strokeColor, canvasWidth * 0.36f, canvasHeight * 0.16f, canvasWidth * 0.55f, canvasHeight * 0.70f, fillColor)
        return Unit
    }
}
