/*
 * Loads a batch's subjects and a folder by path, each through RepoRegistry.unwrap, so failures
 * arrive as IOException.
 */
package repository

import com.velvito.app.data.api.ApiService
import com.velvito.app.data.dto.FolderDetailDto
import com.velvito.app.data.dto.FolderSummaryDto

class FolderRepository(private val api: ApiService) {
    suspend fun fetchSubjects(batchId: String): List<FolderSummaryDto> =
        RepoRegistry.unwrap { api.listSubjects(batchId) }

    suspend fun fetchFolder(batchId: String, path: String): FolderDetailDto =
        RepoRegistry.unwrap { api.getFolder(batchId, path) }
}
