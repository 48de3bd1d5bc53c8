/*
 * Moshi-mapped PDF entry: id, title and url are required, and thumbnail may be absent.
 */
package com.velvito.app.data.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PdfDto(val id: String, val title: String, val url: String, val thumbnail: String? = null)
