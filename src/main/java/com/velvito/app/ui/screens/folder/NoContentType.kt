package com.velvito.app.ui.screens.folder

// Default content type of a list item: none
object NoContentType : (Any?) -> Nothing? {
    /**
     * Returning null for every item puts all items in one content type.
     */
    override operator fun invoke(it: Any?): Nothing? = null
}
