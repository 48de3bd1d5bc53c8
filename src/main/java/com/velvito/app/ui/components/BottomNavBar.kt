/*
 * Draws the home screen's bottom bar, with one pill item per BatchesTab constant. The caller owns
 * the selected tab. BottomNavBar only reports taps through onSelect, and the highlight moves only
 * when the caller passes a new selected value. Each item takes its tint, width and background from
 * whether it is selected, and only the selected item shows its text label.
 */
package com.velvito.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors

/**
 * Bottom navigation bar with one item per tab. Items show only their icon,
 * the selected one also shows its label on a pill-shaped surface.
 */
@Composable
fun BottomNavBar(
    selected: BatchesTab,
    onSelect: (BatchesTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Inset padding comes after background, so the surface colour also fills the area behind the
    // navigation bar. The 16/8dp padding is then added inside the inset.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColors.Surface)
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceAround,
    ) {
        // There is one item per enum constant, in declaration order. Adding a BatchesTab constant
        // adds an item here.
        BatchesTab.values().forEach { tab ->
            val isSelected = selected == tab
            // Tapping the item that is already selected still calls onSelect with the same tab.
            // Nothing here filters out repeated taps.
            BottomItem(
                tab = tab,
                selected = isSelected,
                onClick = { onSelect(tab) },
            )
        }
    }
}

/**
 * Renders one tab as a clipped pill. Padding comes after clickable in the modifier chain, so the
 * whole pill, padding included, is the tap target.
 */
@Composable
private fun BottomItem(
    tab: BatchesTab,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The icon and the label share this tint, so the selected item's icon and text always match in
    // colour.
    val tint = if (selected) AppColors.Primary else AppColors.TextMuted
    // The selected pill is wider to fit the label. With 14dp of padding on each side, 110dp leaves
    // 82dp of content: 20dp icon, 6dp spacer and 56dp for the label.
    val pillWidth: Dp = if (selected) 110.dp else 64.dp
    // Remembered so the same interaction source survives recomposition.
    val interactionSrc = remember { MutableInteractionSource() }
    // With indication = null there is no press ripple. Only the pill background shows the selected
    // state.
    Box(
        modifier = Modifier
            .width(pillWidth)
            .clip(CircleShape)
            .background(if (selected) AppColors.PrimaryContainer else Color.Transparent)
            .clickable(
                interactionSource = interactionSrc,
                indication = null,
                onClick = onClick,
            )
            .padding(horizontal = 14.dp, vertical = 10.dp),
        contentAlignment = androidx.compose.ui.Alignment.Center,
    ) {
        // The pill's width is fixed, so the icon and label are centred inside it and do not size
        // it. A label needs to fit the 56dp left for it.
        Row(
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            Icon(
                imageVector = tab.icon,
                contentDescription = tab.label,
                tint = tint,
                modifier = Modifier.size(20.dp),
            )
            // Unselected items show the icon alone, so their name is available only through
            // contentDescription.
            if (selected) {
                // The spacer comes only with the label, so an unselected item keeps its icon
                // centred with no trailing gap.
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = tab.label,
                    color = tint,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}
