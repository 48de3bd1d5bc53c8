/*
 * Turns a per-item content-type function into an index lookup over items.
 */
package com.velvito.app.ui.screens.folder

class ItemContentTypeAtAlt<T, R>(
    private val contentType: (T) -> R,
    private val items: List<T>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int) = contentType(items[index])
}
