package com.velvito.app.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Lecture payload. */
@JsonClass(generateAdapter = true)
data class LectureDto(
    val id: String,
    val title: String,
    val url: String,
    val thumbnail: String? = null,
    val duration: String? = null,
    val teacher: String? = null,
    @Json(name = "video_kind") val videoKind: String? = null,
    @Json(name = "is_free") val isFree: Boolean = false,
    @Json(name = "is_live") val isLive: Boolean = false,
    @Json(name = "mp4_recordings") val mp4Recordings: List<Mp4RecordingDto> = emptyList(),
    @Json(name = "start_date") val startDate: String? = null,
)
