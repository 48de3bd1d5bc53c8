/*
 * JSON model for an access key. A missing key or status becomes an empty string.
 */
package com.velvito.app.data.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessKeyDto(
    val key: String = "",
    val status: String = "",
    val url: String? = null,
    val activatedAt: String? = null,
    val expiresAt: String? = null,
)
