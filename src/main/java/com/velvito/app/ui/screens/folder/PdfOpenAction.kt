/*
 * Binds one PDF to an open callback as a no-argument click action.
 */
package com.velvito.app.ui.screens.folder

import com.velvito.app.data.dto.PdfDto

internal class PdfOpenAction(
    private val onOpenPdf: (PdfDto) -> Unit,
    private val pdf: PdfDto,
) : () -> Unit {
    override fun invoke() = onOpenPdf(pdf)
}
