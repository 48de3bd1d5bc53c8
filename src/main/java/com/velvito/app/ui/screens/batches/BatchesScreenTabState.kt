/*
 * Builds tab state that starts on Batches and notifies readers on every write, even when the same
 * tab is written again.
 */
package com.velvito.app.ui.screens.batches

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import com.velvito.app.ui.components.BatchesTab

internal val BatchesScreenTabState = {
    mutableStateOf(
        BatchesTab.Batches, neverEqualPolicy<BatchesTab>(),
    )
}
