/*
 * Defines the home screen's tabs, each pairing a label with an icon. Declaration order sets the
 * order of the bottom bar items.
 */
package com.velvito.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Home
import androidx.compose.ui.graphics.vector.ImageVector

/** The three tabs of the home screen. */
enum class BatchesTab(val label: String, val icon: ImageVector) {
    Batches("Batches", Icons.Rounded.Home),
    Favorites("Favorites", Icons.Rounded.Favorite),
    Recent("Recent", Icons.Rounded.History),
}
