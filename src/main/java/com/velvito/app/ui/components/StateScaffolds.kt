/*
 * Holds the full-size placeholders that screens show in place of content while loading, after a
 * failure, or for an empty result. Each one fills the space it is given, so callers pass a
 * modifier such as weight to bound it inside a column.
 */
package com.velvito.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.AppColors

/** A centred spinner. */
@Composable
fun LoadingState(modifier: Modifier = Modifier) {
    // fillMaxSize comes after the caller's modifier, so a weight passed in sets the bounds and the
    // box fills them.
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = AppColors.Primary)
    }
}

/** The error message with a Retry button. */
@Composable
fun ErrorState(message: String, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(message, color = AppColors.TextPrimary, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
        // Each tap calls onRetry. Nothing here disables the button while a retry is running.
        Button(
            onClick = onRetry,
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.Primary, contentColor = AppColors.Background),
            content = retryButtonContent,
        )
    }
}

/** A centred message for a list with nothing in it. */
@Composable
fun EmptyState(message: String, modifier: Modifier = Modifier) {
    // The padding is applied before the text is centred, so a long message wraps at least 32dp
    // from each edge.
    Box(modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(message, color = AppColors.TextSecondary, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
    }
}
