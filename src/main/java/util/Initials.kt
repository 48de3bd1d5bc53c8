package util

import android.content.Context
import coil.ImageLoader
import coil.imageLoader

/** Up to two initials, from the first two words: "Defence Forces" gives "DF", "maths" gives "M". */
fun initialsOf(text: String): String =
    text.split(' ', '-', '_').filter { it.isNotBlank() }.take(2)
        .joinToString("") { it.first().uppercase() }
        .ifEmpty { "?" }

/** The app's shared image loader, reached from any context. */
fun fromContext(context: Context): ImageLoader = context.imageLoader
