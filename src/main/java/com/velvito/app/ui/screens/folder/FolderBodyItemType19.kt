package com.velvito.app.ui.screens.folder

import kotlin.jvm.internal.Lambda

class FolderBodyItemType19(
    val contentType: (Any?) -> Any?,
    val items: List<Any?>,
) : Lambda<Any?>(1), (Int) -> Any? {

    /**
     * Gives the content type of the item at index; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
