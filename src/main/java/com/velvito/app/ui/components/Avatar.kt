/*
 * Draws a box of size dp with rounded corners, a faint tint of one color, and a single bold
 * character in that same color. The color comes from the caller, or from the text when none is
 * given.
 */
package com.velvito.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.colorOf
import util.initialsOf

/** Rounded square avatar tinted with a brand color, showing the initial of [text]. */
@Composable
fun BrandAvatar(
    text: String,
    modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
    size: Int = 44,
    cornerRadius: Int = 12,
    color: Color? = null,
) {
    // A passed color wins. Only when color is null is one taken from colorOf(text), so the tint
    // and the letter always share a hue.
    val avatarColor = color ?: colorOf(text)
    // Clip comes before background, so the 18% alpha tint fills only the rounded shape and not the
    // full square.
    Box(
        modifier = modifier
            .size(size.dp)
            // corner size is given as a percentage of the shape size
            .clip(RoundedCornerShape(cornerRadius))
            .background(avatarColor.copy(alpha = 0.18f)),
        contentAlignment = Alignment.Center,
    ) {
        // take(1) keeps at most the first character of initialsOf's result. The font scales with
        // size, so the default 44 gives 15.4 sp.
        Text(
            text = initialsOf(text).take(1),
            color = avatarColor,
            fontSize = (size * 0.35f).sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
