package app.image

import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import loader.LoaderScope

internal class DrawableLoader(
    private val source: ImageSource,
    private val loaderScope: LoaderScope,
    private val semaphore: Semaphore,
    private val dispatcher: LoadDispatcher,
) {
    // Holds a permit while the blocking load runs on the injected dispatcher.
    suspend fun load(): CachedDrawable = semaphore.withPermit {
        // Cancelling the caller interrupts the blocking load, and withPermit returns the permit
        // even when the load throws.
        runInterruptible(dispatcher) {
            loadCachedDrawable(source)
        }
    }
}
