/*
 * Turns a per-item key function into an index lookup over items.
 */
package com.velvito.app.ui.screens.folder

class ItemKeyAtAlt<T, R : Any>(
    private val key: (T) -> R,
    private val items: List<T>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int) = key(items[index])
}
