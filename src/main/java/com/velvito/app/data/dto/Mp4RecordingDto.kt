/*
 * Moshi-mapped MP4 recording with a required url; a missing size reads as 0.0.
 */
package com.velvito.app.data.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Mp4RecordingDto(
    val url: String,
    val quality: String? = null,
    val size: Double = 0.0,
)
