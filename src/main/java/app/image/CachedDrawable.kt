/*
 * Pairs a bitmap drawable with a sampled flag and compares instances by both values.
 */
package app.image

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class CachedDrawable(drawable: BitmapDrawable, val isSampled: Boolean) {
    /**
     * The property is exposed as a plain Drawable, even though construction requires a
     * BitmapDrawable.
     */
    val drawable: Drawable = drawable

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is CachedDrawable) {
            if (drawable == other.drawable && isSampled == other.isSampled) {
                return true
            }
        }
        return false
    }

    /**
     * The hash mixes both fields, so instances that are equal under equals always hash alike.
     */
    override fun hashCode(): Int = drawable.hashCode() * 31 + isSampled.hashCode()
}
