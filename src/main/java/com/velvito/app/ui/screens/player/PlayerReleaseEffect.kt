/*
 * On dispose, detaches the event listener and then releases the player, which cannot be used after
 * release.
 */
package com.velvito.app.ui.screens.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerReleaseEffect(
    private val exoPlayer: ExoPlayer,
    private val listener: PlayerEventListener,
) : DisposableEffectResult {
    override fun dispose() { exoPlayer.removeListener(listener); exoPlayer.release() }
}
