/*
 * Moshi-mapped entry holding only a required, non-null id and title.
 */
package com.velvito.app.data.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrailEntryDto(val id: String, val title: String)
