/*
 * JSON model of a batch, returned by listBatches and getBatch. id and title have no defaults, so
 * the generated adapter rejects JSON that lacks them. Snake_case fields map through @Json. Missing
 * flags default to false and missing counts default to 0, and prices stay as strings.
 */
package com.velvito.app.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BatchDto(
    val id: String,
    val title: String,
    val thumbnail: String? = null,
    @Json(name = "banner_square") val bannerSquare: String? = null,
    @Json(name = "short_description") val shortDescription: String? = null,
    val price: String? = null,
    @Json(name = "discount_price") val discountPrice: String? = null,
    val validity: String? = null,
    @Json(name = "is_free") val isFree: Boolean = false,
    @Json(name = "is_live") val isLive: Boolean = false,
    @Json(name = "is_recorded") val isRecorded: Boolean = false,
    @Json(name = "main_category") val mainCategory: String? = null,
    val category: String? = null,
    @Json(name = "subject_count") val subjectCount: Int = 0,
    @Json(name = "folder_count") val folderCount: Int = 0,
    @Json(name = "leaf_folder_count") val leafFolderCount: Int = 0,
    @Json(name = "lecture_count") val lectureCount: Int = 0,
    @Json(name = "pdf_count") val pdfCount: Int = 0,
) {
    /**
     * Getter-only alias that always returns id. It is not a constructor parameter, so it has no
     * default and is not filled from the JSON.
     */
    val batchId: String get() = id
}
