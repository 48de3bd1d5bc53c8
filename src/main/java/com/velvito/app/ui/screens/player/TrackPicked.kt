/*
 * Pins video to the chosen Quality: it finds the Quality's group in the current tracks, replaces
 * any video override with one for that track, then shows its label and closes the sheet.
 */
package com.velvito.app.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer

internal class TrackPicked(
    private val exoPlayer: ExoPlayer,
    private val selectedLabel: MutableState<String>,
    private val sheet: MutableState<Sheet>,
) : (Quality) -> Unit {
    override fun invoke(q: Quality) {
        val params = exoPlayer.trackSelectionParameters
        // If the group index is out of range, there is no override, so the only effect is that
        // video overrides are cleared.
        val group = exoPlayer.currentTracks.groups.getOrNull(q.groupIndex)
        val override = group?.let { TrackSelectionOverride(it.mediaTrackGroup, q.trackIndex) }
        exoPlayer.trackSelectionParameters = params.buildUpon()
            .clearOverridesOfType(C.TRACK_TYPE_VIDEO)
            .apply { override?.let { addOverride(it) } }
            .build()
        selectedLabel.value = q.label; sheet.value = Sheet.None
    }
}
