/*
 * Drives the batch list. refresh loads page 1 for the current query, and loadMore appends the next
 * page; both publish new BatchesUiState copies through state. Favorites and recently opened
 * batches are saved to shared preferences and to their in-memory values in prefs. Only one fetch
 * job is tracked: refresh cancels it, and loadMore won't start while a load is running or no pages
 * remain.
 */
package com.velvito.app.ui.screens.batches

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvito.app.data.analytics.Analytics
import com.velvito.app.data.dto.BatchDto
import preferences.AppPrefs
import repository.BatchesRepository
import repository.RepoRegistry
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BatchesViewModel(application: Application) : AndroidViewModel(application) {
    private val repo: BatchesRepository = RepoRegistry.batches.value
    private val pageSize = 6
    private val prefs = AppPrefs.instance(application)
    /** The page fetch under way; a refresh cancels it, so no answer for an older query lands after it. */
    private var fetch: Job? = null

    private val _state = MutableStateFlow(BatchesUiState())
    val state: StateFlow<BatchesUiState> = _state.asStateFlow()

    init {
        // Keeps favorites in state in step with the stored set for as long as viewModelScope
        // lives.
        viewModelScope.launch { prefs.favoritesFlow.collect { set -> _state.update { it.copy(favorites = set) } } }
        refresh()
    }

    fun onBatchOpened(batch: BatchDto) {
        val recent = prefs.recentBatches
        val list = recent.value.toMutableList()
        // Drops any earlier entry for this id, so reopening a batch moves it to the front instead
        // of duplicating it.
        list.removeAll { it.id == batch.id }
        // Most recently opened first, capped at 20 entries
        list.add(0, batch)
        val trimmed = list.take(20)
        prefs.sharedPrefs.edit().putString("recent", prefs.gson.toJson(trimmed)).apply()
        recent.value = trimmed
        Analytics.batchOpened(batch.id, batch.title)
    }

    fun toggleFavorite(batchId: String) {
        // Computed before the set changes, so it is true when the id was absent and is now being
        // added.
        val nowFav = !prefs.favoriteIds.value.contains(batchId)
        val favorites = prefs.favoriteIds
        val set = favorites.value.toMutableSet()
        // add returns false when the id is already present, and the toggle then removes it.
        if (!set.add(batchId)) set.remove(batchId)
        prefs.sharedPrefs.edit().putStringSet("favorites", set).apply()
        favorites.value = set
        Analytics.favoriteToggled(batchId, nowFav)
    }

    fun refresh() {
        // Also clears loadingMore, because a cancelled load-more rethrows at ensureActive and
        // never resets the flag itself.
        _state.update { it.copy(batches = emptyList(), page = 0, totalKnown = 0, firstLoad = true, loading = true, loadingMore = false, error = null) }
        fetch?.cancel()
        fetch = viewModelScope.launch {
            try {
                // A blank query is sent as null, so the repository gets no filter.
                val q = _state.value.query.ifBlank { null }
                val res = repo.fetchBatches(page = 1, pageSize = pageSize, query = q)
                _state.update { it.copy(batches = res.batches, page = 1, totalKnown = res.totalKnown, firstLoad = false, loading = false) }
            } catch (e: Throwable) {
                ensureActive() // a cancelled fetch leaves the state to the refresh that cancelled it
                _state.update { it.copy(firstLoad = false, loading = false, error = e.message ?: "Something went wrong") }
            }
        }
    }

    fun loadMore() {
        val s = _state.value
        // Prevents overlapping fetches, since this job replaces fetch without cancelling the
        // previous one.
        if (s.loadingMore || s.loading || !s.hasMore) return
        _state.update { it.copy(loadingMore = true) }
        fetch = viewModelScope.launch {
            try {
                // Reads from the snapshot s, so the page and query match the state the guard
                // checked.
                val q = s.query.ifBlank { null }
                val res = repo.fetchBatches(page = s.page + 1, pageSize = pageSize, query = q)
                // Appends the new items and takes page from the response rather than s.page + 1,
                // so 6 loaded plus 6 new gives 12.
                _state.update { it.copy(batches = it.batches + res.batches, page = res.page, totalKnown = res.totalKnown, loadingMore = false) }
            } catch (e: Throwable) {
                ensureActive()
                _state.update { it.copy(loadingMore = false, error = e.message ?: "Failed to load more") }
            }
        }
    }

    fun setQuery(q: String) {
        _state.update { it.copy(query = q) }
        if (q.isNotBlank()) Analytics.search(q)
        refresh()
    }
}
