/*
 * Renders a three-tab batch browser: a searchable, paged list of batches, a Favorites list and a
 * Recent list, with a bottom bar that switches between them. BatchesScreen collects the view
 * model's state and the recent-batches flow from AppPrefs, and keeps the selected tab in its own
 * saveable state rather than in the view model. Every open action calls vm.onBatchOpened before
 * the caller's onOpenBatch, so the view model sees the batch before navigation happens. All three
 * lists toggle favorites through vm.toggleFavorite by batchId. They all read heart state from
 * state.favorites.
 */
package com.velvito.app.ui.screens.batches

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Shield
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.velvito.app.data.dto.BatchDto
import com.velvito.app.ui.components.BottomNavBar
import com.velvito.app.ui.components.BrandTopBar
import com.velvito.app.ui.components.EmptyState
import com.velvito.app.ui.components.ErrorState
import com.velvito.app.ui.components.BatchesTab
import com.velvito.app.ui.components.CdsBatchCard
import com.velvito.app.ui.components.LoadingState
import preferences.AppPrefs
import theme.AppColors

/**
 * Root screen with the Batches / Favorites / Recent tabs and the bottom navigation bar.
 */
@Composable
fun BatchesScreen(
    onOpenBatch: (BatchDto) -> Unit,
    vm: BatchesViewModel = viewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // updates pause while the screen is in the background.
    val state by vm.state.collectAsStateWithLifecycle()
    // rememberSaveable keeps the selected tab across configuration changes and process recreation.
    // An enum value can be stored in the saved-state bundle without a custom saver.
    var tab by rememberSaveable { mutableStateOf(BatchesTab.Batches) }
    val context = LocalContext.current
    // Keyed on context so AppPrefs.instance runs once per context, not on every recomposition.
    val prefs = remember(context) { AppPrefs.instance(context) }
    val recent by prefs.recentBatches.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.Background),
    ) {
        // These when expressions must cover every BatchesTab value to compile. Adding a tab means
        // adding a title and a subtitle branch here.
        BrandTopBar(
            title = when (tab) {
                BatchesTab.Batches -> "CDS Journey"
                BatchesTab.Favorites -> "Favorites"
                BatchesTab.Recent -> "Recent"
            },
            subtitle = when (tab) {
                BatchesTab.Batches -> "Defence Forces — Path to Service"
                BatchesTab.Favorites -> "Saved for later"
                BatchesTab.Recent -> "Continue where you left off"
            },
        ) {
            // The shield is decorative, so a null contentDescription keeps screen readers from
            // announcing it.
            Icon(Icons.Rounded.Shield, contentDescription = null, tint = AppColors.Accent)
        }
        // weight(1f) gives the tab body whatever height is left after the top bar and bottom bar
        // are measured. This keeps the bottom bar pinned to the bottom.
        Box(modifier = Modifier.weight(1f)) {
            when (tab) {
                // View-model methods are passed as references, so the tab composable stays
                // stateless and every search, page load, retry and favorite change goes through
                // the view model.
                BatchesTab.Batches -> BatchesTab(
                    state = state,
                    onSearch = vm::setQuery,
                    onLoadMore = vm::loadMore,
                    onRetry = vm::refresh,
                    onToggleFavorite = vm::toggleFavorite,
                    onOpen = { batch ->
                        vm.onBatchOpened(batch)
                        onOpenBatch(batch)
                    },
                )

                BatchesTab.Favorites -> {
                    // Favorites are filtered from the pages already loaded, and they keep that
                    // list's order. For example, with favorites {"a","c"} and loaded batches [a,
                    // b], only a is shown.
                    val saved = state.batches.filter { state.favorites.contains(it.batchId) }
                    SavedList(
                        items = saved,
                        favorites = state.favorites,
                        emptyIcon = Icons.Rounded.Favorite,
                        emptyTitle = "No favorites yet",
                        emptySubtitle = "Tap the heart on a batch to save it here.",
                        onToggleFavorite = vm::toggleFavorite,
                        onOpen = { batch ->
                            vm.onBatchOpened(batch)
                            onOpenBatch(batch)
                        },
                    )
                }

                // The Recent list comes from AppPrefs rather than the view model, so it can
                // show batches that are not on any loaded page. Heart state is still looked up in
                // state.favorites by batchId.
                BatchesTab.Recent -> SavedList(
                    items = recent,
                    favorites = state.favorites,
                    emptyIcon = Icons.Rounded.History,
                    emptyTitle = "Nothing recent",
                    emptySubtitle = "Batches you open will show up here.",
                    onToggleFavorite = vm::toggleFavorite,
                    onOpen = { batch ->
                        vm.onBatchOpened(batch)
                        onOpenBatch(batch)
                    },
                )
            }
        }

        // Selecting a tab only rewrites the local tab state. The view model and its loaded pages
        // are unaffected, so switching tabs does not reload anything.
        BottomNavBar(selected = tab, onSelect = { tab = it })
    }
}

/**
 * Chooses one body in priority order: first-load spinner, then full-screen error, then empty
 * message, then the list. Reordering these branches changes which state wins when several
 * conditions hold.
 */
@Composable
private fun BatchesTab(
    state: BatchesUiState,
    onSearch: (String) -> Unit,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
    onToggleFavorite: (String) -> Unit,
    onOpen: (BatchDto) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        SearchField(
            value = state.query,
            onValueChange = onSearch,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
        )
        Spacer(modifier = Modifier.height(8.dp))

        Box(modifier = Modifier.weight(1f)) {
            when {
                // The spinner replaces content only on the first load. Later loads, such as
                // paging, leave the list visible.
                state.loading && state.firstLoad -> LoadingState()
                // An error takes over the screen only when there are no batches to show. With
                // batches present, this branch is skipped and the list stays on screen.
                state.error != null && state.batches.isEmpty() ->
                    ErrorState(message = state.error ?: "", onRetry = onRetry)
                state.batches.isEmpty() -> EmptyState(
                    message = "No batches yet",
                )
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Keys let the LazyColumn keep item identity as pages are appended. They must
                    // be unique, because a repeated batchId is rejected by the lazy list at
                    // runtime.
                    items(state.batches, key = { it.batchId }) { batch ->
                        CdsBatchCard(
                            batch = batch,
                            selected = state.favorites.contains(batch.batchId),
                            onFavoriteClick = { onToggleFavorite(batch.batchId) },
                            onClick = { onOpen(batch) },
                        )
                    }
                    // The footer is either the load-more item, while more pages exist, or a fixed
                    // end marker once paging is done.
                    if (state.hasMore) {
                        // Fixed string keys give the footer items a stable identity next to the
                        // batch keys.
                        item(key = "load-more") {
                            LoadMoreItem(state, onLoadMore)(this)
                        }
                    } else if (state.batches.isNotEmpty()) {
                        item(key = "end-marker") {
                            Text(
                                text = "End of batches",
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 14.dp),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * A centered placeholder made of a circular icon badge, a title and a wrapped, centered subtitle.
 * It fills all the space it is given.
 */
@Composable
private fun EmptyTab(icon: ImageVector, title: String, subtitle: String) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.padding(40.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // A 72dp circle clipped before its background is drawn, so the card color appears as a
            // disc behind the 28dp icon.
            Box(
                modifier = Modifier
                    .size(72.dp)
                    .clip(CircleShape)
                    .background(AppColors.Card),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    tint = AppColors.Accent,
                    modifier = Modifier.size(28.dp),
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                color = AppColors.TextPrimary,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = AppColors.TextSecondary,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/** Prominent "Load More" button at the end of the scroll, showing how many batches remain. */
@Composable
fun LoadMoreButton(loading: Boolean, countLeft: Int, onClick: () -> Unit) {
    // Modifier order matters here. The outer 4dp padding acts as a margin, the clip comes before
    // the background and border so both are rounded, and the inner 14dp padding comes after
    // clickable so the whole padded area takes taps. While loading, clicks are disabled so
    // repeated taps do not fire onClick again.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(AppColors.Card)
            .border(1.dp, AppColors.Accent.copy(alpha = 0.35f), RoundedCornerShape(14.dp))
            .clickable(enabled = !loading, onClick = onClick)
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = AppColors.Accent,
                strokeWidth = 2.5.dp,
            )
        } else {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The count is shown only when positive. For example, countLeft 23 gives "Load
                // More  ·  23 left", while 0 or a negative value gives just "Load More".
                Text(
                    text = if (countLeft > 0) "Load More  ·  $countLeft left" else "Load More",
                    style = MaterialTheme.typography.labelLarge,
                    color = AppColors.Accent,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(modifier = Modifier.width(6.dp))
                Icon(
                    imageVector = Icons.Rounded.ExpandMore,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = AppColors.Accent,
                )
            }
        }
    }
}

/**
 * Shared by the Favorites and Recent tabs. An empty list shows the given placeholder instead of a
 * list.
 */
@Composable
private fun SavedList(
    items: List<BatchDto>,
    favorites: Set<String>,
    emptyIcon: ImageVector,
    emptyTitle: String,
    emptySubtitle: String,
    onToggleFavorite: (String) -> Unit,
    onOpen: (BatchDto) -> Unit,
) {
    if (items.isEmpty()) {
        EmptyTab(icon = emptyIcon, title = emptyTitle, subtitle = emptySubtitle)
        // Returning early means no LazyColumn is built for an empty list.
        return
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Rows are keyed by batchId, like the main list, and the heart is filled when the batchId
        // is in the favorites set.
        items(items, key = { it.batchId }) { batch ->
            CdsBatchCard(
                batch = batch,
                selected = batch.batchId in favorites,
                onFavoriteClick = { onToggleFavorite(batch.batchId) },
                onClick = { onOpen(batch) },
            )
        }
    }
}

/**
 * A controlled field: it always shows the value passed in. Each keystroke goes to onValueChange,
 * and the text changes only when the caller feeds the new query back as value.
 */
@Composable
private fun SearchField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The transparent indicator colors remove the Material underline in every state, leaving only
    // the rounded field background.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        singleLine = true,
        placeholder = { Text("Search") },
        leadingIcon = { Icon(Icons.Rounded.Search, contentDescription = null) },
        shape = RoundedCornerShape(14.dp),
        colors = TextFieldDefaults.colors(
            focusedTextColor = AppColors.TextPrimary,
            unfocusedTextColor = AppColors.TextPrimary,
            focusedContainerColor = AppColors.Field,
            unfocusedContainerColor = AppColors.Field,
            disabledContainerColor = AppColors.Field,
            cursorColor = AppColors.Accent,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
        ),
    )
}

/** Joins the trimmed validity, the category and a "FREE" marker, skipping empty parts. */
private fun BatchDto.validityText(): String {
    // Builds the parts in a fixed order (validity, category, FREE) and joins them with " · ". For
    // example, validity " 6 months ", category "Online" and isFree true give "Validity: 6 months ·
    // Online · FREE".
    val parts = ArrayList<String>()
    // A null value and a whitespace-only value are treated alike: after trimming, both are empty
    // and the part is left out.
    val validityLabel = this.validity?.trim() ?: ""
    if (validityLabel.isNotEmpty()) {
        parts.add("Validity: $validityLabel")
    }
    val categoryLabel = this.category?.trim() ?: ""
    if (categoryLabel.isNotEmpty()) {
        parts.add(categoryLabel)
    }
    // The FREE marker depends only on isFree and is always placed last.
    if (isFree) {
        parts.add("FREE")
    }
    return parts.joinToString(" · ")
}
