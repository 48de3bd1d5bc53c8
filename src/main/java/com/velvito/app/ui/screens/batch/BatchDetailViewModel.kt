/*
 * Fetches one batch's subject summaries from the folder repository and exposes them as a read-only
 * UiState flow that starts as Loading. The constructor calls load once, and load can be called
 * again to reload.
 */
package com.velvito.app.ui.screens.batch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velvito.app.data.dto.FolderSummaryDto
import repository.FolderRepository
import repository.RepoRegistry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import state.UiState
import util.uiStateOf

/** Loads the subjects of one batch. */
class BatchDetailViewModel(
    private val batchId: String,
    private val repo: FolderRepository = RepoRegistry.folderRepository
) : ViewModel() {

    private val _subjects = MutableStateFlow<UiState<List<FolderSummaryDto>>>(UiState.Loading)
    val subjects: StateFlow<UiState<List<FolderSummaryDto>>> = _subjects.asStateFlow()

    init { load() }

    fun load() {
        // Resetting to Loading before each fetch lets observers show progress on a reload until
        // the wrapped fetch result replaces it.
        _subjects.value = UiState.Loading
        viewModelScope.launch {
            _subjects.value = uiStateOf { repo.fetchSubjects(batchId) }
        }
    }
}
