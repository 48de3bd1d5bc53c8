/*
 * Gives PDF id 7 the list key "pdf-7", apart from lecture keys.
 */
package com.velvito.app.ui.screens.folder

import com.velvito.app.data.dto.PdfDto

internal object PdfKey : (PdfDto) -> Any {
    override fun invoke(it: PdfDto) = "pdf-${it.id}"
}
