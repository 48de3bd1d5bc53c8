/*
 * Returns null as content type for every item, whatever its value.
 */
package com.velvito.app.ui.screens.folder

object NoContentTypeAlt : (Any?) -> Nothing? {
    override operator fun invoke(it: Any?): Nothing? = null
}
