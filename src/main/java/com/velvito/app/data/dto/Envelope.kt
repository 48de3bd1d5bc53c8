package com.velvito.app.data.dto

import com.squareup.moshi.JsonClass

/** Generic response envelope: { success, message, data, meta? }. */
@JsonClass(generateAdapter = true)
data class Envelope<T>(
    val success: Boolean = false,
    val message: String? = null,
    val data: T? = null,
    val meta: Meta? = null,
)
