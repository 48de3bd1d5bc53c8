/*
 * Serves an image's metadata and a source for its bytes. Once close() has run, source() throws,
 * and close() quietly closes the source given at construction, if there was one.
 */
package app.image

import metadata.ImageMetadata
import util.closeQuietly

class FileImageSource(
    private val source: k5.l?,
    private val provider: () -> Any?,
    private val metadata: ImageMetadata,
) : ImageSource() {
    private var isClosed = false

    @Synchronized
    override fun close() {
        isClosed = true
        val source = this.source
        if (source != null) {
            closeQuietly(source)
        }
    }

    override fun metadata(): ImageMetadata = metadata

    @Synchronized
    override fun source(): k5.l {
        check(!isClosed) { "closed" }
        val source = this.source
        // With no held source, each call creates a new one by passing provider()'s result to l.
        if (source == null) {
            val fileSystem = k5.p_2.a
            return fileSystem.l(provider())
        }
        return source
    }
}
