/*
 * Draws a pill-shaped row of equal-width tabs from a list of labels, highlights the tab at the
 * selected index and reports taps by index. The caller holds the selection, and a tap only calls
 * onSelect.
 */
package com.velvito.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors

/** A row of equal tabs; [selected] is the index of the highlighted one. */
@Composable
fun SegmentedTabs(tabs: List<String>, selected: Int, onSelect: (Int) -> Unit) {
    // RoundedCornerShape(50) rounds each corner by 50 percent of the shorter side, so both the
    // track and each tab get fully round ends.
    val shape = RoundedCornerShape(50)
    Row(Modifier.fillMaxWidth().background(AppColors.Surface, shape).padding(4.dp)) {
        // A selected index outside the list's range highlights no tab.
        tabs.forEachIndexed { i, label ->
            Box(
                Modifier.weight(1f).height(34.dp).clip(shape)
                    .background(if (i == selected) AppColors.Primary.copy(alpha = 0.18f) else Color.Transparent)
                    .clickable { onSelect(i) },
                contentAlignment = Alignment.Center,
            ) {
                Text(label, color = if (i == selected) AppColors.Primary else AppColors.TextMuted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
