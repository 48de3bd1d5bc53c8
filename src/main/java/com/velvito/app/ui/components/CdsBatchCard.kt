/*
 * Draws one batch as a tappable card, with a thumbnail on the left and a text column on the right
 * holding the title, an optional favorite toggle, category and validity, price and content counts.
 * CdsBatchCard reads every value from the BatchDto it is given and keeps no state beyond press
 * animations. Taps leave only through the two callbacks, so the caller must change selected itself
 * for the favorite pill to update. Thumb chooses between a remote image and InitialsThumb, and
 * FavoritePill shrinks while pressed, as the card does.
 */
package com.velvito.app.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PlayCircleFilled
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import coil.size.Size
import com.velvito.app.data.dto.BatchDto
import filledicons.FavoriteFilledIcon
import outlinedicons.FavoriteOutlineIcon
import theme.Accent
import theme.CardBackground
import theme.CardBorder
import theme.OnAccent
import theme.PillBackground
import theme.TextMuted
import theme.TextPrimary
import theme.TextSecondary
import theme.colorOf
import util.initialsOf

@Composable
fun CdsBatchCard(
    batch: BatchDto,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onFavoriteClick: (() -> Unit)? = null,
    onClick: () -> Unit,
) {
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    // One interaction source feeds both the clickable and this press collector. Because the
    // clickable's indication is null, this shrink to 98.5% over 160 ms is the card's only press
    // feedback.
    val scale by animateFloatAsState(if (pressed) 0.985f else 1f, tween(160), label = "sw-card-scale")

    // Clip comes before background so the fill follows the 16 dp corners. Padding is applied last,
    // so the 10 dp gap lies inside both the border and the tappable area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .scale(scale)
            .clip(RoundedCornerShape(16.dp))
            .background(CardBackground)
            .border(1.dp, CardBorder, RoundedCornerShape(16.dp))
            .clickable(interactionSource = interaction, indication = null, onClick = onClick)
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The thumbnail takes 42% of the width beside the spacer. fillMaxHeight means its height
        // comes from the Row, whose intrinsic height is set by the text column; as weights, both
        // keep their real widths when that height is measured.
        Box(modifier = Modifier.weight(0.42f).fillMaxHeight().clip(RoundedCornerShape(12.dp))) {
            Thumb(batch.title, batch.thumbnail)
            // The badge has no align modifier, so it sits at the Box's default top-start corner.
            // The outer 6 dp padding sets it off the edge, and the inner padding sizes the pill
            // around the text.
            if (batch.isFree) {
                Box(
                    modifier = Modifier
                        .padding(6.dp)
                        .clip(CircleShape)
                        .background(Accent)
                        .padding(horizontal = 8.dp, vertical = 3.dp)
                ) {
                    Text("FREE", color = OnAccent, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                }
            }
            // This play marker is decorative. Its null content description keeps it out of
            // accessibility, and it has no click handler, so taps on it go to the card.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(6.dp)
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.55f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Rounded.PlayCircleFilled, null, modifier = Modifier.size(20.dp), tint = OnAccent)
            }
        }

        Spacer(Modifier.width(12.dp))

        Column(
            modifier = Modifier.weight(0.58f).padding(top = 2.dp, end = 2.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight 1f gives the title whatever width the favorite pill leaves, so the 30 dp
                // pill always keeps its size. Long titles are cut after two lines.
                Text(
                    text = batch.title,
                    modifier = Modifier.weight(1f),
                    color = TextPrimary,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 2,
                    style = MaterialTheme.typography.titleSmall,
                )
                // With no callback, no pill is drawn and selected has no visible effect on the
                // card.
                if (onFavoriteClick != null) {
                    FavoritePill(selected = selected, onClick = onFavoriteClick)
                }
            }

            // Null or blank entries drop out before joining. Category "NEET" with validity "12
            // months" reads "NEET · Validity: 12 months". With a blank validity it reads just
            // "NEET", and with both missing the Text is skipped.
            val metaLine = listOfNotNull(
                batch.category?.takeIf { it.isNotBlank() },
                batch.validity?.takeIf { it.isNotBlank() }?.let { v -> "Validity: $v" },
            )
            if (metaLine.isNotEmpty()) {
                Text(
                    metaLine.joinToString(" · "),
                    color = TextSecondary,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall,
                )
            }

            Row(verticalAlignment = Alignment.Bottom) {
                val shownPrice = batch.discountPrice?.takeIf { it.isNotBlank() } ?: batch.price?.takeIf { it.isNotBlank() }
                // This compares against the raw discountPrice, not shownPrice. So with no discount,
                // struckPrice still equals price, e.g. "999".
                val struckPrice = batch.price?.takeIf { it.isNotBlank() && it != batch.discountPrice }
                // A free batch shows only "Free" and ignores both price fields. Otherwise, with
                // discountPrice "499" and price "999", this draws "₹499" followed by a struck
                // "₹999". If neither price is set, the row stays empty.
                if (batch.isFree) {
                    Text(
                        "Free",
                        color = OnAccent,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall,
                    )
                } else {
                    if (!shownPrice.isNullOrBlank()) {
                        Text(
                            "₹$shownPrice",
                            color = OnAccent,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleSmall,
                        )
                        Spacer(Modifier.width(8.dp))
                    }
                    // This second check stops price from being shown twice when shownPrice already
                    // fell back to it. With discountPrice null and price "999", both are "999",
                    // and only one is drawn.
                    if (!struckPrice.isNullOrBlank() && struckPrice != shownPrice) {
                        Text(
                            "₹$struckPrice",
                            color = TextMuted,
                            textDecoration = TextDecoration.LineThrough,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }

            // Counts of zero or below are left out, so 12 lectures and 0 PDFs give "12 Lectures".
            // A batch with neither count hides the line.
            val parts = listOfNotNull(
                if (batch.lectureCount > 0) "${batch.lectureCount} Lectures" else null,
                if (batch.pdfCount > 0) "${batch.pdfCount} PDFs" else null,
            )
            if (parts.isNotEmpty()) {
                Text(parts.joinToString(" · "), color = TextMuted, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

/**
 * This round 30 dp toggle shows the selected state with an accent fill and a filled icon, and
 * otherwise a pill background with an outline icon. It only reports taps. Its press shrink, to 86%
 * over 120 ms, is deeper and quicker than the card's.
 */
@Composable
private fun FavoritePill(selected: Boolean, onClick: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    val scale by animateFloatAsState(if (pressed) 0.86f else 1f, tween(120), label = "sw-fav-scale")
    Box(
        modifier = Modifier
            .size(30.dp)
            .scale(scale)
            .clip(CircleShape)
            .background(if (selected) Accent else PillBackground)
            .clickable(interactionSource = interaction, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The content description stays "Favorite" in both states, so the selected state shows
        // only through color and icon shape.
        Icon(
            imageVector = if (selected) FavoriteFilledIcon() else FavoriteOutlineIcon(),
            contentDescription = "Favorite",
            modifier = Modifier.size(15.dp),
            tint = if (selected) OnAccent else TextSecondary,
        )
    }
}

/**
 * This fills its parent and centers initialsOf(text) in 24 sp bold. It serves as the thumbnail
 * when there is no URL, and as Thumb's loading and error placeholder.
 */
@Composable
private fun InitialsThumb(text: String, color: Color) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text = initialsOf(text), color = color, fontSize = 24.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun Thumb(title: String, thumbnail: String?) {
    // One base color from colorOf(title) tints both the gradient and the initials, so they match.
    // The gradient fades from 25% to 10% alpha of that color and lies under the image.
    val base = colorOf(title)
    val gradient = Brush.linearGradient(
        colors = listOf(base.copy(alpha = 0.25f), base.copy(alpha = 0.10f)),
    )
    Box(modifier = Modifier.fillMaxSize().background(gradient)) {
        // A null or blank URL skips the request and draws the initials at once. Otherwise the same
        // initials show while loading and on failure, so the slot is never empty. Crop fills the
        // box and trims any overflow.
        if (!thumbnail.isNullOrBlank()) {
            val context = LocalContext.current
            val request = ImageRequest.Builder(context)
                .data(thumbnail)
                // A set size keeps the image out of subcomposition, which cannot answer the card's
                // intrinsic height.
                .size(Size.ORIGINAL)
                .crossfade(true)
                .build()
            SubcomposeAsyncImage(
                model = request,
                contentDescription = title,
                modifier = Modifier.fillMaxSize(),
                loading = { InitialsThumb(text = title, color = base) },
                error = { InitialsThumb(text = title, color = base) },
                contentScale = ContentScale.Crop,
            )
        } else {
            InitialsThumb(text = title, color = base)
        }
    }
}
