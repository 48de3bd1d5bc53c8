/*
 * Applies a chosen playback speed: stores it in the speed state, sets it on the player at normal
 * pitch, then closes the sheet.
 */
package com.velvito.app.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackParameters
import androidx.media3.exoplayer.ExoPlayer

internal class SpeedSelected(
    private val exoPlayer: ExoPlayer,
    private val speed: MutableState<Float>,
    private val sheet: MutableState<Sheet>,
) : (Float) -> Unit {
    override fun invoke(s: Float) {
        speed.value = s
        exoPlayer.playbackParameters = PlaybackParameters(s); sheet.value = Sheet.None
    }
}
