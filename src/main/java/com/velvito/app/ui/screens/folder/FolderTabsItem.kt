/*
 * Draws a folder's tab row as a lazy-list item. It shows a Videos/PDFs selector between 4 dp
 * spacers. The selected index is read from the shared MutableIntState and written back to it
 * through TabSelectedCallback.
 */
package com.velvito.app.ui.screens.folder

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.velvito.app.data.dto.FolderDetailDto
import com.velvito.app.ui.components.SegmentedTabs

internal class FolderTabsItem(
    private val folder: FolderDetailDto,
    private val tabDelegate: MutableIntState,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
    ) {
        Column {
            Spacer(Modifier.height(4.dp))
            // Tab labels carry the item count of each section
            val tabs = listOf("Videos (${folder.lectures.size})", "PDFs (${folder.pdfs.size})")
            // Because of remember keyed on tabDelegate, SegmentedTabs gets the same callback
            // instance across recompositions until the state object itself changes.
            SegmentedTabs(tabs, tabDelegate.intValue, remember(tabDelegate) { TabSelectedCallback(tabDelegate) })
            Spacer(Modifier.height(4.dp))
        }
    }
}
