/*
 * Gives subfolder id 7 the list key "fld-7", apart from other item keys.
 */
package com.velvito.app.ui.screens.folder

import com.velvito.app.data.dto.FolderSummaryDto

internal object SubFolderKey : (FolderSummaryDto) -> Any {
    override fun invoke(it: FolderSummaryDto) = "fld-${it.id}"
}
