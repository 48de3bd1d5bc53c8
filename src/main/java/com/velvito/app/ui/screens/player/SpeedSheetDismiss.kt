/*
 * Click handler that hides the speed sheet by setting the sheet state to None.
 */
package com.velvito.app.ui.screens.player

import androidx.compose.runtime.MutableState

internal class SpeedSheetDismiss(private val sheet: MutableState<Sheet>) : () -> Unit {
    override fun invoke() { sheet.value = Sheet.None }
}
