/*
 * Lazy-list item that shows the "PDFs" section header with the folder's PDF count, read from the
 * folder on each composition.
 */
package com.velvito.app.ui.screens.folder

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.velvito.app.data.dto.FolderDetailDto

internal class PdfsSectionHeader(
    private val folder: FolderDetailDto,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
    ) {
        SectionHeader("PDFs", folder.pdfs.size)
    }
}
