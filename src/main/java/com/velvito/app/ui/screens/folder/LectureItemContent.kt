/*
 * Draws the lecture at a given lazy-list index as a LessonCard and passes onPlay through
 * unchanged; the scope argument is not used.
 */
package com.velvito.app.ui.screens.folder

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.velvito.app.data.dto.LectureDto

class LectureItemContent(
    private val items: List<LectureDto>,
    private val onPlay: (LectureDto) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        LessonCard(items[index], onPlay)
    }
}
