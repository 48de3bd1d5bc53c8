/*
 * Hands out auto-mirrored Material icons, which flip for right-to-left layouts; AppIcons.back and
 * BackArrow.icon return the same arrow.
 */
package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.OpenInNew
import androidx.compose.ui.graphics.vector.ImageVector

object AppIcons {
    fun back(): ImageVector = Icons.AutoMirrored.Rounded.ArrowBack
    fun openExternally(): ImageVector = Icons.AutoMirrored.Rounded.OpenInNew
}

object BackArrow {
    fun icon(): ImageVector = Icons.AutoMirrored.Rounded.ArrowBack
}
