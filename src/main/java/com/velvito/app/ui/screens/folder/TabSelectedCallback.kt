/*
 * Stores the chosen tab index in the shared state, so anything reading it recomposes.
 */
package com.velvito.app.ui.screens.folder

import androidx.compose.runtime.MutableIntState

internal class TabSelectedCallback(
    private val tabDelegate: MutableIntState,
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        tabDelegate.intValue = it
    }
}
