package com.velvito.app.ui.screens.player

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView

// The [WebChromeClient] that backs HTML5 fullscreen for the embedded player.
// When the page requests fullscreen, the WebView fires [onShowCustomView]. We add
// the supplied [view] to the activity's decor view so it draws above every other
// Compose node. On exit we call [exitFullscreen] to remove the view and release
// the callback.
internal class FullscreenChromeClient(
    private val host: WebView,
    private val activity: Activity?,
    private val onShow: (View) -> Unit,
    private val onHide: () -> Unit,
) : WebChromeClient() {

    /**
     * A non-null value means fullscreen is active. It gates both re-entry here and the early
     * return in exitFullscreen.
     */
    private var custom: View? = null
    private var callback: CustomViewCallback? = null

    override fun onShowCustomView(view: View, cb: CustomViewCallback) {
        if (custom != null) {
            // Already in fullscreen — refuse re-entry to keep state sane.
            cb.onCustomViewHidden()
            return
        }
        // Attach the view to the activity decor view so it covers the screen. With no activity
        // there is nothing to show it in, so the request is refused as above.
        val decor = activity?.window?.decorView as? ViewGroup ?: return cb.onCustomViewHidden()
        custom = view
        callback = cb
        // Solid black backdrop so anything not drawn by the video is consistent.
        view.setBackgroundColor(android.graphics.Color.BLACK)
        decor.addView(view, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        ))
        onShow(view)
    }

    override fun onHideCustomView() { exitFullscreen() }

    /** Removes the fullscreen view and notifies the WebView and [onHide]. Safe to call twice. */
    fun exitFullscreen() {
        val v = custom ?: return
        // The view is removed from whatever parent holds it. If it has none, only the callback and
        // onHide run.
        val parent = v.parent as? ViewGroup
        parent?.removeView(v)
        // Tell the page its fullscreen state has ended.
        callback?.onCustomViewHidden()
        // Clearing both fields lets the next onShowCustomView be accepted. It also makes a second
        // exit return early, so onHide fires once per show.
        custom = null
        callback = null
        onHide()
    }
}
