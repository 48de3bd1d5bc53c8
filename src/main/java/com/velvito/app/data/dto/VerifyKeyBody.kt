/*
 * Moshi-mapped request body whose only JSON field is one required key string.
 */
package com.velvito.app.data.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyKeyBody(val key: String)
