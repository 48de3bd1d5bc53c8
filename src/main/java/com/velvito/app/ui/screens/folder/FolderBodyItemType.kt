/*
 * Adapts a per-item content-type function to a lookup by index, giving the type of the item at
 * each position of the list.
 */
package com.velvito.app.ui.screens.folder

class FolderBodyItemType(
    val contentType: (Any?) -> Any?,
    val items: List<Any?>,
) : (Int) -> Any? {

    /**
     * Gives the content type of the item at index; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
