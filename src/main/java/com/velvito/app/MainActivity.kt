/*
 * Picks the first screen from the stored access state and passes it to the navigation host as the
 * start route.
 */
package com.velvito.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.velvito.app.ui.navigation.AppNavHost
import com.velvito.app.ui.navigation.Routes
import storage.AccessPrefs

/** Starts on the Batches screen while a verified access key is unexpired, else on the access gate. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check runs on every activity creation, including recreation after a configuration
        // change.
        val start = if (AccessPrefs.getInstance(this).hasValidKey()) Routes.BATCHES else Routes.GATE
        setContent { AppNavHost(start) }
    }
}
