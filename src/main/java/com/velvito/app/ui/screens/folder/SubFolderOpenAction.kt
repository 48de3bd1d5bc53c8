/*
 * Binds one subfolder summary to onOpenSubFolder so a click opens it without arguments.
 */
package com.velvito.app.ui.screens.folder

import com.velvito.app.data.dto.FolderSummaryDto

internal class SubFolderOpenAction(
    private val onOpenSubFolder: (FolderSummaryDto) -> Unit,
    private val sub: FolderSummaryDto,
) : () -> Unit {
    override fun invoke() = onOpenSubFolder(sub)
}
