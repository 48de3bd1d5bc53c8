/*
 * Renders one PDF row of a lazy list. The item at the index is cast to PdfDto and shown as a
 * PdfCard whose click calls onOpenPdf with that PDF.
 */
package com.velvito.app.ui.screens.folder

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.velvito.app.data.dto.PdfDto
import kotlin.jvm.internal.Lambda

class FolderBodyPdfItem20(
    val items: List<Any?>,
    val onOpenPdf: (PdfDto) -> Unit,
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

        // Example: an unchanged scope adds 2, an unchanged index adds 16, and with 128 already set
        // in changed the masked value is 146, so the body is skipped if the composer allows it.
        if ((dirty and 731) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        val pdf = items[index] as PdfDto
        composer.startReplaceableGroup(221401863)
        composer.startReplaceableGroup(561332191)
        // Uses or rather than ||, so both changed calls always run and each records its value.
        val invalid = composer.changed(onOpenPdf) or composer.changed(pdf)
        var onClick: Any? = composer.rememberedValue()
        if (invalid || onClick === Composer.Empty) {
            onClick = { onOpenPdf(pdf) }
            composer.updateRememberedValue(onClick)
        }

        composer.endReplaceableGroup()
        PdfCard(pdf, onClick as () -> Unit, composer, 0)
        composer.endReplaceableGroup()
    }
}
