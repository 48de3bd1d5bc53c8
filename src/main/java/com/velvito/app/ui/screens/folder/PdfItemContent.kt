/*
 * Draws the PDF at a given lazy-list index as a PdfCard. Clicking the card hands that PDF to
 * onOpenPdf.
 */
package com.velvito.app.ui.screens.folder

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.velvito.app.data.dto.PdfDto

class PdfItemContent(
    private val items: List<PdfDto>,
    private val onOpenPdf: (PdfDto) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val pdf = items[index]
        // The click action is rebuilt only when the callback or the PDF at this index changes.
        val onClick = remember(onOpenPdf, pdf) { PdfOpenActionAlt(onOpenPdf, pdf) }
        PdfCard(pdf, onClick)
    }
}
