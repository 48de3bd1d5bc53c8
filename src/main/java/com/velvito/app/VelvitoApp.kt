/*
 * Sets the repositories' server base URL from a string resource when the process starts, before
 * any activity is created.
 */
package com.velvito.app

import android.app.Application
import repository.RepoRegistry

/** Points the repositories at the API server named in the app's resources. */
class VelvitoApp : Application() {
    override fun onCreate() {
        super.onCreate()
        RepoRegistry.baseUrl = getString(R.string.api_base_url)
    }
}
