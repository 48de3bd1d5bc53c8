package com.velvito.app.ui.screens.folder

// Maps a list index to the key of the item at that index
class ItemKeyAt<T, R : Any>(
    private val key: (T) -> R,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override operator fun invoke(index: Int) = key(items[index])
}
