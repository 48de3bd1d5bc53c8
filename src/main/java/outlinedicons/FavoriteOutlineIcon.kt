/*
 * Returns the rounded outlined heart, the unfilled counterpart of FavoriteFilledIcon.
 */
package outlinedicons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.ui.graphics.vector.ImageVector

fun FavoriteOutlineIcon(): ImageVector = Icons.Rounded.FavoriteBorder
