/*
 * Lazy-list item that shows the "Videos" section header with the number of lectures in the folder.
 */
package com.velvito.app.ui.screens.folder

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.velvito.app.data.dto.FolderDetailDto

internal class VideosSectionHeader(
    private val folder: FolderDetailDto,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
    ) {
        SectionHeader("Videos", folder.lectures.size)
    }
}
