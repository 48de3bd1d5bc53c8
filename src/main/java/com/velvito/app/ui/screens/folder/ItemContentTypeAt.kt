package com.velvito.app.ui.screens.folder

// Maps a list index to the content type of the item at that index
class ItemContentTypeAt<T, R>(
    private val contentType: (T) -> R,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * An index outside items throws, and the list is read again on every call.
     */
    override operator fun invoke(index: Int) = contentType(items[index])
}
