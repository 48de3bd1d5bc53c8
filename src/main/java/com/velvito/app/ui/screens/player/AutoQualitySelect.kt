/*
 * Switches video back to the player's own automatic track choice by removing all video overrides,
 * then labels the selection "Auto" and closes the sheet.
 */
package com.velvito.app.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer

internal class AutoQualitySelect(
    private val exoPlayer: ExoPlayer,
    private val selectedLabel: MutableState<String>,
    private val sheet: MutableState<Sheet>,
) : () -> Unit {
    override fun invoke() {
        exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters
            .buildUpon().clearOverridesOfType(C.TRACK_TYPE_VIDEO).build()
        selectedLabel.value = "Auto"; sheet.value = Sheet.None
    }
}
