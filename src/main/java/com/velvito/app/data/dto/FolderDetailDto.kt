/*
 * Moshi decodes one folder's detail: title, optional thumbnail, trail, and child folder summaries,
 * lectures and PDFs.
 */
package com.velvito.app.data.dto

import com.squareup.moshi.JsonClass

/**
 * Absent list keys decode as empty lists.
 */
@JsonClass(generateAdapter = true)
data class FolderDetailDto(
    val id: String,
    val title: String,
    val thumbnail: String? = null,
    val trail: List<TrailEntryDto> = emptyList(),
    val folders: List<FolderSummaryDto> = emptyList(),
    val lectures: List<LectureDto> = emptyList(),
    val pdfs: List<PdfDto> = emptyList(),
)
