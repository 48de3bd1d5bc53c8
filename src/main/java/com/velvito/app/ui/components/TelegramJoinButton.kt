/*
 * Renders a rounded clickable chip that, on each click, builds a TelegramLinkOpener from the
 * current context and TelegramLinkOpener.CHANNEL and invokes it. One remembered
 * MutableInteractionSource feeds both the click handler and the pressed-state flow, so the
 * animated scale follows the same press that the click consumes. The modifier chain shapes and
 * paints the pill first, then adds padding inside the clickable area.
 */
package com.velvito.app.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.image.TelegramLinkOpener
import theme.Accent
import theme.AccentContainer

/**
 * Small pill-shaped "Join TG" button with a send icon; it shrinks slightly
 * while pressed.
 */
@Composable
fun TelegramJoinButton(
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // remember keeps the same source across recompositions; a fresh one each time would drop the
    // pressed state.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    // Pressing targets 0.94 and releasing returns to 1, each over 120 ms, so a 100 dp wide button
    // looks 94 dp wide while held.
    val pressScale by animateFloatAsState(
        targetValue = if (pressed) 0.94f else 1f,
        animationSpec = tween(120),
        label = "tg-scale",
    )
    // Order matters here: scale comes before clip, so the pill and its border shrink together;
    // clickable comes before padding, so the padded area is tappable too; with indication set to
    // null there is no ripple, and the scale is the only press feedback.
    Row(
        modifier = modifier
            .scale(pressScale)
            .clip(CircleShape)
            .background(AccentContainer)
            .border(1.dp, Accent.copy(alpha = 0.45f), CircleShape)
            .clickable(
                interactionSource = interaction,
                indication = null,
            ) { TelegramLinkOpener(context, TelegramLinkOpener.CHANNEL)() }
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
    ) {
        // contentDescription is null because the text label beside the icon carries the meaning.
        Icon(
            imageVector = Icons.Rounded.Send,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = Accent,
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "Join TG",
            color = Accent,
            fontSize = 12.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold,
        )
    }
}
