/*
 * Calls the two key endpoints and unwraps their envelopes through RepoRegistry.unwrap, so a failed
 * call arrives as an IOException carrying the server's message.
 */
package data

import com.velvito.app.data.api.ApiService
import com.velvito.app.data.dto.AccessKeyDto
import com.velvito.app.data.dto.VerifyKeyBody
import repository.RepoRegistry

/** Asks the key server for a key, and checks a pasted one. */
class AccessKeyRepository(private val api: ApiService) {
    suspend fun generateKey(): AccessKeyDto = RepoRegistry.unwrap { api.generateKey() }

    suspend fun verifyKey(key: String): AccessKeyDto = RepoRegistry.unwrap { api.verifyKey(VerifyKeyBody(key)) }
}
