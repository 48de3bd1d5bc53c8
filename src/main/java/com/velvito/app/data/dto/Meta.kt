package com.velvito.app.data.dto

import com.squareup.moshi.JsonClass

/** Pagination metadata. */
@JsonClass(generateAdapter = true)
data class Meta(
    val page: Int? = null,
    val limit: Int? = null,
    val total: Int? = null,
    val totalPages: Int? = null,
    val summary: Map<String, Int>? = null,
)
