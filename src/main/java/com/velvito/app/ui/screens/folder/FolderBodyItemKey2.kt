package com.velvito.app.ui.screens.folder

import kotlin.jvm.internal.Lambda

class FolderBodyItemKey2(
    val key: (Any?) -> Any?,
    val items: List<Any?>,
) : Lambda<Any?>(1), (Int) -> Any? {

    /**
     * Maps a list position to the caller's key; index must lie within items or it throws.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
