/*
 * Same key scheme as PdfKey: PDF id 7 maps to "pdf-7".
 */
package com.velvito.app.ui.screens.folder

import com.velvito.app.data.dto.PdfDto

internal object PdfKeyAlt : (PdfDto) -> Any {
    override fun invoke(it: PdfDto) = "pdf-${it.id}"
}
