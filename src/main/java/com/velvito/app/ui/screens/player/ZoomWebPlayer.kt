/*
 * Shows a branded top bar over a WebView that loads the given URL. The WebView is built once in
 * the factory, which also creates its chrome client and keeps it in state so the back handler can
 * reach it. The client's two callbacks flip the fullscreen flag, and while that flag is true, back
 * exits fullscreen instead of leaving the screen.
 */
package com.velvito.app.ui.screens.player

import android.app.Activity
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.velvito.app.ui.components.BrandTopBar
import theme.AppColors

/** Plays a Zoom recording in a WebView, with HTML5 fullscreen through [FullscreenChromeClient]. */
@Composable
fun ZoomWebPlayer(title: String, url: String, onBack: () -> Unit) {
    // Null when the composition's context is not an Activity; it is passed to the chrome client as
    // is.
    val activity = LocalContext.current as? Activity
    var chrome by remember { mutableStateOf<FullscreenChromeClient?>(null) }
    var fullscreen by remember { mutableStateOf(false) }
    // While the page is fullscreen, back leaves fullscreen first.
    BackHandler(enabled = fullscreen) { chrome?.exitFullscreen() }

    Column(Modifier.fillMaxSize().background(AppColors.Background)) {
        BrandTopBar(title, onBack = onBack)
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { ctx ->
                WebView(ctx).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    // A plain WebViewClient keeps followed links loading inside this WebView.
                    webViewClient = WebViewClient()
                    webChromeClient = FullscreenChromeClient(this, activity, { fullscreen = true }, { fullscreen = false })
                        .also { chrome = it }
                    loadUrl(url)
                }
            },
            // A new URL on the same screen is loaded into the same WebView.
            update = { if (it.url != url) it.loadUrl(url) },
            onRelease = { it.destroy() },
        )
    }
}
