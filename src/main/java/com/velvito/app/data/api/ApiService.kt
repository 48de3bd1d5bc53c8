/*
 * Declares the backend endpoints as Retrofit suspend functions, and every response is wrapped in
 * Envelope. Key generation and verification are POSTs, and batch content is read through GETs
 * keyed by batchId.
 */
package com.velvito.app.data.api

import com.velvito.app.data.dto.AccessKeyDto
import com.velvito.app.data.dto.BatchDto
import com.velvito.app.data.dto.Envelope
import com.velvito.app.data.dto.FolderDetailDto
import com.velvito.app.data.dto.FolderSummaryDto
import com.velvito.app.data.dto.VerifyKeyBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    @POST("keys/generate")
    suspend fun generateKey(): Envelope<AccessKeyDto>

    @POST("keys/verify")
    suspend fun verifyKey(@Body body: VerifyKeyBody): Envelope<AccessKeyDto>

    /**
     * All three parameters are non-null and always sent, for example page=2&limit=20&search= when
     * the search text is empty.
     */
    @GET("batches")
    suspend fun listBatches(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("search") search: String,
    ): Envelope<List<BatchDto>>

    @GET("batches/{batchId}")
    suspend fun getBatch(@Path("batchId") batchId: String): Envelope<BatchDto>

    @GET("batches/{batchId}/subjects")
    suspend fun listSubjects(@Path("batchId") batchId: String): Envelope<List<FolderSummaryDto>>

    /**
     * The folder path goes in a query parameter, so Retrofit URL-encodes its slashes rather than
     * treating them as path segments.
     */
    @GET("batches/{batchId}/folder")
    suspend fun getFolder(
        @Path("batchId") batchId: String,
        @Query("path") path: String,
    ): Envelope<FolderDetailDto>
}
