/*
 * Builds a full-width footer item for a lazy list: secondary-colored label text, centered, with
 * 12dp vertical padding, telling the user the list has ended.
 */
package com.velvito.app.ui.screens.batches

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.CdsTextSecondary

private fun CaughtUpFooter(
    state: BatchesUiState,
): @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The count is state.batches.size, so 40 loaded batches read "You're all caught up · 40
        // batches", whatever totalKnown says.
        Text(
            text = "You're all caught up · ${state.batches.size} batches",
            color = CdsTextSecondary,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
