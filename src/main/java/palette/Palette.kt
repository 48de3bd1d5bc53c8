/*
 * Ring colour is primary text at 25% alpha; the arc uses Primary.
 */
package palette

import androidx.compose.ui.graphics.Color
import theme.AppColors

val RingColor: Color = AppColors.TextPrimary.copy(alpha = 0.25f)
val ArcColor: Color = AppColors.Primary
