/*
 * Builds the load-more item. The remaining count is totalKnown minus the loaded batches, floored
 * at zero, so 50 known and 60 loaded gives 0, not -10.
 */
package com.velvito.app.ui.screens.batches

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal fun LoadMoreItem(
    state: BatchesUiState,
    onLoadMore: () -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    val loading = state.loadingMore
    val remaining = (state.totalKnown - state.batches.size).coerceAtLeast(0)
    LoadMoreButton(loading = loading, countLeft = remaining, onClick = onLoadMore)
}
