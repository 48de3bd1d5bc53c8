/*
 * Builds one Retrofit ApiService over a Moshi converter and shares it among lazily created
 * repositories. Each repository call goes through unwrap, which turns HTTP errors and unsuccessful
 * envelopes into IOException with the best message available.
 */
package repository

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.velvito.app.data.api.ApiService
import com.velvito.app.data.dto.Envelope
import data.AccessKeyRepository
import java.io.IOException
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** The repositories, all over one Retrofit [ApiService]. */
object RepoRegistry {
    /** Set from the app's resources when the app starts. */
    lateinit var baseUrl: String

    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * Built on first use, so baseUrl must be set before any repository makes a call.
     */
    private val api: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(ApiService::class.java)
    }

    /**
     * A Lazy value rather than a delegate, so callers read batches.value.
     */
    val batches: Lazy<BatchesRepository> = lazy { BatchesRepository(api) }
    val folderRepository: FolderRepository by lazy { FolderRepository(api) }
    val accessKeyRepository: AccessKeyRepository by lazy { AccessKeyRepository(api) }

    /** The envelope's data, or an error carrying the server's message. */
    suspend fun <T> unwrap(call: suspend () -> Envelope<T>): T {
        val envelope = try {
            call()
        } catch (e: HttpException) {
            // For a non-2xx response, the error body is parsed as an Envelope to get its message;
            // an absent body, or one that is not such JSON, falls back to the HTTP status message.
            val body = e.response()?.errorBody()?.string()
            val message = body?.let { runCatching { moshi.adapter<Envelope<Any>>(Types.newParameterizedType(Envelope::class.java, Any::class.java)).fromJson(it)?.message }.getOrNull() }
            throw IOException(message ?: e.message())
        }
        // A success flag with null data also throws.
        return envelope.data.takeIf { envelope.success } ?: throw IOException(envelope.message ?: "Request failed")
    }
}
