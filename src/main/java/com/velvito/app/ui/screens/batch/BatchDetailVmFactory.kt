/*
 * Lets ViewModelProvider build a BatchDetailViewModel for a given batch id, an argument the
 * provider cannot supply by itself.
 */
package com.velvito.app.ui.screens.batch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BatchDetailVmFactory(private val batchId: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return BatchDetailViewModel(batchId) as T
    }
}
