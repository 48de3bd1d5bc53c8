/*
 * Reports no content type: null for every item passed in.
 */
package com.velvito.app.ui.screens.folder

object NoContentTypeAlt2 : (Any?) -> Nothing? {
    override operator fun invoke(it: Any?): Nothing? = null
}
