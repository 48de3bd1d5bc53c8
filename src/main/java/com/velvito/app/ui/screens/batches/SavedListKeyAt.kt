/*
 * Turns a list index into the key of the saved batch at that index; an out-of-range index throws.
 */
package com.velvito.app.ui.screens.batches

import com.velvito.app.data.dto.BatchDto

private class SavedListKeyAt(
    private val key: (BatchDto) -> Any?,
    private val items: List<BatchDto>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = key(items[index])
}
