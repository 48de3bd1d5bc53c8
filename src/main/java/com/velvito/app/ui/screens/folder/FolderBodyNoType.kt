/*
 * A shared content-type function that returns null for every item, whatever it receives.
 */
package com.velvito.app.ui.screens.folder

object FolderBodyNoType : (Any?) -> Nothing? {

    /**
     * Every item gets a null content type, so no items are told apart by type.
     */
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
