/*
 * Draws a brand wordmark as two bold words side by side in one row, each tinted with its own
 * colour and sized from the same fontSize, with a fixed gap between them.
 */
package com.velvito.app.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import theme.CdsBrand

/**
 * Two-tone wordmark: "Next" in `next` and "Topper" in `topper`.
 */
@Composable
fun BrandWordmark(
    modifier: Modifier = Modifier,
    fontSize: Int = 32,
    next: Color = CdsBrand.next,
    topper: Color = CdsBrand.topper,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The explicit fontSize and fontWeight override the headlineMedium style's own values, so
        // the default of 32 renders each word at 32.sp.
        Text(
            text = "Next",
            color = next,
            fontSize = fontSize.sp,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium,
        )
        // The 8.dp gap stays the same whatever fontSize is passed.
        Spacer(Modifier.width(8.dp))
        Text(
            text = "Topper",
            color = topper,
            fontSize = fontSize.sp,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium,
        )
    }
}
