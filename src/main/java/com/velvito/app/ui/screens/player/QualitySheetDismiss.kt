/*
 * Closes whichever sheet is open by setting the sheet state to None.
 */
package com.velvito.app.ui.screens.player

import androidx.compose.runtime.MutableState

internal class QualitySheetDismiss(private val sheet: MutableState<Sheet>) : () -> Unit {
    override fun invoke() { sheet.value = Sheet.None }
}
