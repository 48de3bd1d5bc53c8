/*
 * Returns the per-index item lambda for the saved list. Each index picks a batch and renders a
 * card that is selected when its id is in the given favorites set. The callbacks are bound to that
 * batch.
 */
package com.velvito.app.ui.screens.batches

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.velvito.app.data.dto.BatchDto
import com.velvito.app.ui.components.CdsBatchCard

private fun SavedListItem(
    items: List<BatchDto>,
    favorites: Set<String>,
    onToggleFavorite: (String) -> Unit,
    onOpen: (BatchDto) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    CdsBatchCard(
        batch = item,
        selected = item.batchId in favorites,
        onFavoriteClick = { onToggleFavorite(item.batchId) },
        onClick = { onOpen(item) },
    )
}
