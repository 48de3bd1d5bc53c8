/*
 * Click action that calls onOpenPdf with its stored PDF; PdfItemContent creates these.
 */
package com.velvito.app.ui.screens.folder

import com.velvito.app.data.dto.PdfDto

internal class PdfOpenActionAlt(
    private val onOpenPdf: (PdfDto) -> Unit,
    private val pdf: PdfDto,
) : () -> Unit {
    override fun invoke() = onOpenPdf(pdf)
}
