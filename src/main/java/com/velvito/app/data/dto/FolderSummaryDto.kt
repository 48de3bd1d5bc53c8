/*
 * Moshi decodes a folder summary, mapping snake_case JSON keys onto its count and content
 * properties.
 */
package com.velvito.app.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An absent count reads as 0 and an absent has_direct_content as false.
 */
@JsonClass(generateAdapter = true)
data class FolderSummaryDto(
    val id: String,
    val title: String,
    val thumbnail: String? = null,
    @Json(name = "folder_count") val folderCount: Int = 0,
    @Json(name = "lecture_count") val lectureCount: Int = 0,
    @Json(name = "pdf_count") val pdfCount: Int = 0,
    @Json(name = "has_direct_content") val hasDirectContent: Boolean = false,
)
