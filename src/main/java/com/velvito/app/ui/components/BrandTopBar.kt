/*
 * Draws a full-width app bar laid out left to right as an optional back button, a title with an
 * optional subtitle, and a trailing slot for caller-supplied action content. The bar pads itself
 * below the status bar, and the title column is weighted to fill whatever width the back button
 * and actions leave.
 */
package com.velvito.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import icons.BackArrow
import theme.AppColors

@Composable
fun BrandTopBar(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    onBack: (() -> Unit)? = null,
    actions: @Composable () -> Unit = {},
) {
    // Status-bar inset padding comes before the 16 dp horizontal and 14 dp vertical padding, so
    // that padding starts below the status bar instead of overlapping it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.statusBars)
            .padding(16.dp, 14.dp),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Back button
        if (onBack != null) {
            // Clipping to the 12 dp rounded shape comes before background and clickable, so both
            // the fill and the press ripple follow the rounded corners of the 40 dp square.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(AppColors.SurfaceVariant)
                    .clickable(onClick = onBack),
                contentAlignment = androidx.compose.ui.Alignment.Center,
            ) {
                Icon(
                    imageVector = BackArrow.icon(),
                    contentDescription = "Back",
                    tint = AppColors.TextPrimary,
                )
            }

            // The gap exists only with the back button, so without onBack the title starts right
            // at the 16 dp edge padding.
            Spacer(modifier = Modifier.width(12.dp))
        }
        // Title + subtitle
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = AppColors.TextPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.headlineSmall,
            )
            // A null, empty or whitespace-only subtitle is skipped entirely, and the check also
            // smart-casts subtitle to a non-null String.
            if (!subtitle.isNullOrBlank()) {
                Text(
                    text = subtitle,
                    color = AppColors.TextSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // Actions
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        ) {
            // Because the title column has weight 1f, this row is measured first and the title
            // gets the remaining width; the default empty lambda emits nothing.
            actions()
        }
    }
}
