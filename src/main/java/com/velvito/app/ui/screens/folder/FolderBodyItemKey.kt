/*
 * Adapts a per-item key function to a lookup by index over a fixed list, so each position maps to
 * its item's key.
 */
package com.velvito.app.ui.screens.folder

class FolderBodyItemKey(
    val key: (Any?) -> Any?,
    val items: List<Any?>,
) : (Int) -> Any? {

    /**
     * Maps a list position to the caller's key; index must lie within items or it throws.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
