/*
 * Renders one lecture row of a lazy list. It reads the item at the given index as a LectureDto and
 * draws a LessonCard that calls onPlay, skipping the work when the composer reports that scope and
 * index are unchanged.
 */
package com.velvito.app.ui.screens.folder

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.velvito.app.data.dto.LectureDto
import kotlin.jvm.internal.Lambda

class FolderBodyLessonItem8(
    val items: List<Any?>,
    val onPlay: (LectureDto) -> Unit,
) : Lambda<Unit>(4), (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // When the caller left the scope bits at zero, the composer is asked instead, and 4 marks
        // the scope as changed while 2 marks it as unchanged.
        if ((changed and 14) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }

        if ((changed and 112) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }

        if ((dirty and 731) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        val lesson = items[index] as LectureDto
        composer.startReplaceableGroup(220420496)
        LessonCard(lesson, onPlay, composer, 8)
        composer.endReplaceableGroup()
    }
}
