/*
 * Keys each batch by its batchId; lazy lists require these keys to be unique.
 */
package com.velvito.app.ui.screens.batches

import com.velvito.app.data.dto.BatchDto

internal val BatchesTabItemKey = { it: BatchDto ->
    it.batchId
}
