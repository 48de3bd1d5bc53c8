package com.velvito.app.ui.screens.folder

import kotlin.jvm.internal.Lambda

object FolderBodyNoType9 : Lambda<Nothing?>(1), (Any?) -> Nothing? {

    /**
     * Every item gets a null content type, so no items are told apart by type.
     */
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
