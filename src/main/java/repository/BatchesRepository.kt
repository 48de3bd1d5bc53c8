/*
 * Fetches one page of batches and pairs it with the paging meta from the same response.
 */
package repository

import com.velvito.app.data.api.ApiService
import com.velvito.app.data.dto.BatchDto
import com.velvito.app.data.dto.Meta

/** One page of batches; totalKnown is 0 when the server gives no total. */
data class BatchPage(val batches: List<BatchDto>, val page: Int, val totalKnown: Int)

class BatchesRepository(private val api: ApiService) {
    suspend fun fetchBatches(page: Int, pageSize: Int, query: String?): BatchPage {
        var meta: Meta? = null
        // Meta is captured from the envelope inside the call, before unwrap returns only its data;
        // a null query is sent as an empty string.
        val batches = RepoRegistry.unwrap { api.listBatches(page, pageSize, query.orEmpty()).also { meta = it.meta } }
        return BatchPage(batches, meta?.page ?: page, meta?.total ?: 0)
    }
}
