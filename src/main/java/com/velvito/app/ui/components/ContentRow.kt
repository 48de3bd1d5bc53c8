/*
 * Defines the card row used in folder listings and the icon shown for each kind. The row clips,
 * fills and borders itself with one 14dp shape, so the click ripple stays inside the rounded
 * corners, and the whole card, padding included, is the tap target. The artwork falls back to
 * BrandAvatar when the URL is null or blank, while the image loads, and when loading fails, so the
 * leading slot always has content.
 */
package com.velvito.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.Folder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import theme.AppColors

/** What a [ContentRow] opens. */
enum class ContentKind(val icon: ImageVector) { Folder(Icons.Rounded.Folder) }

/** A card row: artwork (the thumbnail, else the title's avatar), title, subtitle and the kind's icon. */
@Composable
fun ContentRow(
    title: String,
    subtitle: String,
    kind: ContentKind,
    onClick: () -> Unit,
    thumbnailUrl: String? = null,
) {
    val shape = RoundedCornerShape(14.dp)
    Row(
        Modifier.fillMaxWidth().clip(shape).background(AppColors.Card).border(1.dp, AppColors.CardBorder, shape)
            .clickable(onClick = onClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // isNullOrBlank also sends whitespace-only URLs to the avatar, so no image request is made
        // for them.
        if (thumbnailUrl.isNullOrBlank()) {
            BrandAvatar(title)
        } else {
            SubcomposeAsyncImage(
                model = thumbnailUrl,
                contentDescription = title,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(44.dp).clip(RoundedCornerShape(12.dp)),
                loading = { BrandAvatar(title) },
                error = { BrandAvatar(title) },
            )
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text all the width left after the artwork and the two icons. Long
        // titles are cut at two lines and subtitles at one, rather than pushing the icons off the
        // row.
        Column(Modifier.weight(1f)) {
            Text(title, color = AppColors.TextPrimary, fontWeight = FontWeight.SemiBold, maxLines = 2, style = MaterialTheme.typography.titleSmall)
            Text(subtitle, color = AppColors.TextSecondary, maxLines = 1, style = MaterialTheme.typography.bodySmall)
        }
        // Both trailing icons have null descriptions, so screen readers skip them and the row is
        // announced by its text alone.
        Icon(kind.icon, contentDescription = null, tint = AppColors.TextMuted, modifier = Modifier.size(18.dp))
        Icon(Icons.AutoMirrored.Rounded.KeyboardArrowRight, contentDescription = null, tint = AppColors.TextMuted)
    }
}
