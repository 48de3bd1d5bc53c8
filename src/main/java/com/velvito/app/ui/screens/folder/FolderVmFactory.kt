/*
 * Builds a FolderViewModel for the given batch id and path, using its default repository.
 */
package com.velvito.app.ui.screens.folder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FolderVmFactory(
    private val batchId: String,
    private val path: String,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FolderViewModel(batchId, path) as T
    }
}
