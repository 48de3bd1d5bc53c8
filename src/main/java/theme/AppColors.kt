/*
 * Defines the dark palette once in AppColors and exposes the same colours again through several
 * alias objects and top-level values, so changing an AppColors entry changes every alias. colorOf
 * picks a tint from the text's hash. floorMod keeps the index in range for negative hashes: a hash
 * of -7 over six tints gives index 5.
 */
package theme

import androidx.compose.ui.graphics.Color

/** The app's one dark palette. The other colour names below all point into it. */
object AppColors {
    val Background = Color(0xFF0E1116)
    val Surface = Color(0xFF161B22)
    val SurfaceVariant = Color(0xFF222A33)
    val Card = Color(0xFF1B2129)
    val CardBorder = Color(0xFF2C3540)
    val Field = Color(0xFF1F262F)
    val Primary = Color(0xFFF2B84B)
    val PrimaryContainer = Color(0xFF3A2F17)
    val PrimarySoft = Color(0xFF33291A)
    val Secondary = Color(0xFF7FA7D9)
    val Accent = Color(0xFF6B9E4E)
    val AccentContainer = Color(0xFF1E2A1A)
    val OnAccent = Color(0xFFFFFFFF)
    val Pill = Color(0xFF2A323C)
    val TextPrimary = Color(0xFFECEFF4)
    val TextSecondary = Color(0xFFA9B3C1)
    val TextMuted = Color(0xFF7A8594)
    val Error = Color(0xFFE5484D)
    val PdfAccent = Color(0xFFF06A5B)

    /** Tints that titles are mapped onto. */
    val Tints = listOf(Primary, Secondary, Accent, PdfAccent, Color(0xFFB38CE0), Color(0xFF4FC1C9))
}

/**
 * Aliases only; each value is read from AppColors when the object is first used.
 */
object Colors {
    val Primary = AppColors.Primary
    val PrimarySoft = AppColors.PrimarySoft
    val Surface = AppColors.Surface
    val TextPrimary = AppColors.TextPrimary
    val Error = AppColors.Error
}

object CDSColors {
    val bg = AppColors.Background
    val card = AppColors.Card
    val cardBorder = AppColors.CardBorder
    val accent = AppColors.Primary
    val pdfAccent = AppColors.PdfAccent
    val labelPrimary = AppColors.TextPrimary
    val labelTertiary = AppColors.TextMuted
}

object CdsBrand {
    val next = AppColors.TextPrimary
    val topper = AppColors.Primary
}

/**
 * Top-level aliases; KeyIconTint and PlaceholderTextColor are what the key field's icon and
 * placeholder use.
 */
val AppBackground = AppColors.Background
val CardBackground = AppColors.Card
val CardBorder = AppColors.CardBorder
val PillBackground = AppColors.Pill
val Accent = AppColors.Accent
val AccentContainer = AppColors.AccentContainer
val OnAccent = AppColors.OnAccent
val TextPrimary = AppColors.TextPrimary
val TextSecondary = AppColors.TextSecondary
val CdsTextSecondary = AppColors.TextSecondary
val TextMuted = AppColors.TextMuted
val KeyIconTint = AppColors.Primary
val PlaceholderTextColor = AppColors.TextMuted

/** The same text always gets the same tint. */
fun colorOf(text: String): Color = AppColors.Tints[Math.floorMod(text.hashCode(), AppColors.Tints.size)]
