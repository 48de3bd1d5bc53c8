/*
 * Keeps Compose state in step with the player: buffering is true only in the buffering state, an
 * error becomes its localized message or else its code name, and each track change rebuilds the
 * quality list.
 */
package com.velvito.app.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks

class PlayerEventListener(
    private val qualities: MutableList<Quality>,
    private val buffering: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        buffering.value = playbackState == Player.STATE_BUFFERING
    }

    override fun onPlayerError(error: PlaybackException) {
        errorMessage.value = error.localizedMessage ?: error.errorCodeName
    }

    /**
     * Keeps one entry per height, the one with the highest bitrate. For example, 720-high tracks
     * at 1.5M and 2.5M give one "720p" at 2.5M, and on a tie the first one seen stays. Skips
     * unsupported tracks and heights of zero or less, and sorts the tallest first.
     */
    override fun onTracksChanged(tracks: Tracks) {
        val found = mutableMapOf<Int, Quality>()
        tracks.groups.forEachIndexed { groupIndex, group ->
            if (group.type != C.TRACK_TYPE_VIDEO) return@forEachIndexed
            for (i in 0 until group.length) {
                if (!group.isTrackSupported(i)) continue
                val format = group.getTrackFormat(i)
                val h = format.height
                if (h <= 0) continue
                val existing = found[h]
                if (existing == null || format.bitrate > existing.bitrate) {
                    found[h] = Quality("${h}p", groupIndex, i, h, format.bitrate)
                }
            }
        }
        qualities.clear()
        qualities.addAll(found.values.sortedByDescending { it.height })
    }
}
