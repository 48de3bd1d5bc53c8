/*
 * Holds the batch list screen's state; hasMore treats a totalKnown of zero as unknown, so paging
 * continues until batches reach totalKnown (12 of 14 still has more).
 */
package com.velvito.app.ui.screens.batches

import com.velvito.app.data.dto.BatchDto

data class BatchesUiState(
    val batches: List<BatchDto> = emptyList(),
    val page: Int = 0,
    val totalKnown: Int = 0,
    val firstLoad: Boolean = true,
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val error: String? = null,
    val query: String = "",
    val favorites: Set<String> = emptySet(),
) { val hasMore: Boolean get() = totalKnown == 0 || batches.size < totalKnown }
