/*
 * Supplies the rounded back-arrow icon, which mirrors itself in right-to-left layouts.
 */
package branding

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.ui.graphics.vector.ImageVector

object PlayerIcons {
    fun back(): ImageVector = Icons.AutoMirrored.Rounded.ArrowBack
}
