/*
 * Gives every saved batch a null content type, so all items share one type.
 */
package com.velvito.app.ui.screens.batches

import com.velvito.app.data.dto.BatchDto

private val SavedListNullContentType = { _: BatchDto -> null }
