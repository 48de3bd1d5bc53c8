/*
 * Returns the rounded filled heart from the Material icon set.
 */
package filledicons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.ui.graphics.vector.ImageVector

fun FavoriteFilledIcon(): ImageVector = Icons.Rounded.Favorite
