package util

import android.content.Context
import coil.ImageLoader
import coil.imageLoader

/** The app's shared image loader, reached from any context. */
fun fromContext(context: Context): ImageLoader = context.imageLoader
