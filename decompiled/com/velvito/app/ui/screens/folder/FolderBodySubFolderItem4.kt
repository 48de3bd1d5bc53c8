/*
 * Renders one subfolder row of a lazy list by casting the indexed item to FolderSummaryDto and
 * drawing a FolderCard whose click opens that subfolder through onOpenSubFolder.
 */
package com.velvito.app.ui.screens.folder

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.velvito.app.data.dto.FolderSummaryDto
import kotlin.jvm.internal.Lambda

class FolderBodySubFolderItem4(
    val items: List<Any?>,
    val onOpenSubFolder: (FolderSummaryDto) -> Unit,
) : Lambda<Unit>(4), (LazyItemScope, Int, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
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

        // An element of the wrong type throws ClassCastException, and an index past the end of the
        // list throws IndexOutOfBoundsException.
        val sub = items[index] as FolderSummaryDto
        composer.startReplaceableGroup(219371549)
        composer.startReplaceableGroup(561266821)
        val invalid = composer.changed(onOpenSubFolder) or composer.changed(sub)
        // The click lambda is stored in the composition and rebuilt only when the callback or the
        // folder changed or nothing is stored yet, so FolderCard gets the same instance across
        // recompositions.
        var onClick: Any? = composer.rememberedValue()
        if (invalid || onClick === Composer.Empty) {
            onClick = { onOpenSubFolder(sub) }
            composer.updateRememberedValue(onClick)
        }

        composer.endReplaceableGroup()
        FolderCard(sub, onClick as () -> Unit, composer, 0)
        composer.endReplaceableGroup()
    }
}
