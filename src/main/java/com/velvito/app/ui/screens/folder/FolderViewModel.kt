/*
 * Holds the load state of one folder, identified by batch id and path, as a state flow. The flow
 * starts at Loading, is fetched once on creation and can be fetched again by calling load.
 */
package com.velvito.app.ui.screens.folder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velvito.app.data.dto.FolderDetailDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import repository.FolderRepository
import repository.RepoRegistry
import state.UiState
import util.uiStateOf

class FolderViewModel(
    private val batchId: String,
    private val path: String,
    private val repo: FolderRepository = RepoRegistry.folderRepository,
) : ViewModel() {

    private val _folder = MutableStateFlow<UiState<FolderDetailDto>>(UiState.Loading)

    val folder: StateFlow<UiState<FolderDetailDto>> = _folder.asStateFlow()

    init {
        load()
    }

    fun load() {
        // Resets to Loading first so a retry shows progress again. Each call launches its own
        // coroutine, so overlapping calls write their results in the order they finish.
        _folder.value = UiState.Loading
        viewModelScope.launch {
            // Wraps the repository call so its outcome lands in the state flow.
            _folder.value = uiStateOf { repo.fetchFolder(batchId, path) }
        }
    }
}
