/*
 * On dispose, when an activity is present, it unlocks screen orientation, shows the system bars
 * again through the deprecated visibility flag, and clears keep-screen-on; with a null activity it
 * does nothing.
 */
package com.velvito.app.ui.screens.player

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.view.WindowManager

import androidx.compose.runtime.DisposableEffectResult

class ScreenOrientationEffect(private val activity: Activity?) : DisposableEffectResult {
    override fun dispose() {
        activity?.run {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            @Suppress("DEPRECATION")
            window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_VISIBLE
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
