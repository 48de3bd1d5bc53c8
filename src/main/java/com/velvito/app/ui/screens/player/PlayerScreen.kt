/*
 * Chooses one of three paths from the URL and, for ordinary streams, runs a Media3 player whose
 * state drives the Compose UI. Zoom links go to ZoomWebPlayer. YouTube links and blank URLs get a
 * gate screen with an external-open button. Any other URL gets an ExoPlayer, built once per URL,
 * whose listener writes the buffering flag, the error text and the list of video heights into
 * Compose state. The top rail and the two sheets write back into the same player through
 * track-selection parameters and playback speed. A disposable effect holds the landscape lock,
 * keep-screen-on and immersive bars for as long as the screen is mounted.
 */
package com.velvito.app.ui.screens.player

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AspectRatio
import androidx.compose.material.icons.rounded.HighQuality
import androidx.compose.material.icons.rounded.ScreenRotation
import androidx.compose.material.icons.rounded.Speed
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.BaseMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import branding.PlayerIcons
import com.velvito.app.R
import icons.AppIcons
import theme.Colors

// ─── Player ────────────────────────────────────────────────────────────────
// HLS and progressive streams play in-app through Media3 (ExoPlayer) with a
// HUD for quality, speed, fill-toggle and landscape rotation. Zoom links go to
// ZoomWebPlayer; YouTube links and missing URLs get a graphical gate with an
// external-open fallback.

@Composable
fun PlayerScreen(title: String, url: String, onBack: () -> Unit) {
    val context = LocalContext.current

    // Lock to landscape + keep the screen on while the player is mounted.
    // Restore on dispose.
    val activity = context as? Activity
    // Toggled by the rotate pill in the top rail. Because it is a key of the effect below, every
    // toggle tears that effect down and runs it again.
    var flipped by remember { mutableStateOf(false) }
    // Keyed on flipped, so a toggle first runs onDispose (orientation UNSPECIFIED, keep-on flag
    // cleared, bars shown) and then this body again with the other landscape value. The window
    // ends up locked and immersive again, turned 180°.
    DisposableEffect(activity, flipped) {
        // The flip button toggles between landscape and reverse landscape.
        val window = activity?.window
        // If the context is not an Activity, nothing is applied, and the safe calls in onDispose
        // do nothing either.
        if (activity != null && window != null) {
            activity.requestedOrientation =
                if (flipped) ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // Hide the status + nav bars for full-bleed video.
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
        // Runs when the screen leaves composition and also before each re-run caused by a flipped
        // change.
        onDispose {
            // Orientation goes to UNSPECIFIED rather than to whatever the activity had before, and
            // the bars come back.
            activity?.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    // Registered before the URL branch, so the Zoom screen, the gate screen and the in-app player
    // all route system back to onBack.
    BackHandler { onBack() }

    val lowerUrl = remember(url) { url.lowercase() }
    // A plain substring test, so the host can appear anywhere in the URL, including its path or
    // query.
    val isZoom = remember(lowerUrl) { lowerUrl.contains("zoom.us") }
    val isYouTube =
        remember(lowerUrl) { lowerUrl.contains("youtube.com") || lowerUrl.contains("youtu.be") }
    // Zoom is checked first, so a URL containing both "zoom.us" and a YouTube host goes to
    // ZoomWebPlayer. The early return means nothing below is composed for that URL.
    if (isZoom) {
        ZoomWebPlayer(title, url, onBack)
        return
    }
    // A blank URL matches neither host check and lands here. In both cases no ExoPlayer is ever
    // created.
    if (isYouTube || url.isBlank()) {
        UnsupportedPlayer(title = title, url = url, isZoom = false, onBack = onBack) {
            // The open button is only drawn for a non-blank URL, and this guard keeps the callback
            // from launching an intent for an empty one.
            if (url.isNotBlank()) {
                // If no installed app can handle the URI, startActivity throws. runCatching
                // swallows that, so the tap simply does nothing.
                runCatching {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        }
        return
    }

    // ExoPlayer — one instance per (url). The media source is built
    // explicitly: HLS when the URL mentions .m3u8, progressive otherwise.
    val exoPlayer = remember(url) {
        // One HTTP factory with a custom user agent, cross-protocol redirects
        // and explicit timeouts.
        val httpFactory = DefaultHttpDataSource.Factory()
            .setUserAgent("StudyPathApp/1.0 (Android)")
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(15_000)
            .setReadTimeoutMs(30_000)

        // Build a media item carrying the HLS mime type when the URL is an
        // .m3u8 playlist.
        val mediaItemBuilder = MediaItem.Builder().setUri(url)
        if (url.contains(".m3u8", ignoreCase = true)) {
            // Tagging the item with the HLS MIME type keeps the item's declared type consistent
            // with the HLS source chosen below.
            mediaItemBuilder.setMimeType(MimeTypes.APPLICATION_M3U8)
        }
        val mediaItem = mediaItemBuilder.build()
        // Built here and handed straight to the player. The branch repeats the .m3u8 test above,
        // so the MIME type and the source type always agree.
        val source: BaseMediaSource =
            if (url.contains(".m3u8", ignoreCase = true)) {
                // Chunkless preparation lets the HLS source prepare from playlist information
                // alone, without first downloading media segments, which shortens start-up.
                HlsMediaSource.Factory(httpFactory)
                    .setAllowChunklessPreparation(true)
                    .createMediaSource(mediaItem)
            } else {
                // Non-HLS URLs, such as a direct .mp4 file, are read as a single progressive
                // stream over the same HTTP factory and timeouts.
                ProgressiveMediaSource.Factory(httpFactory)
                    .createMediaSource(mediaItem)
            }

        val mediaSourceFactory = DefaultMediaSourceFactory(context)
            .setDataSourceFactory(httpFactory)
        // Decoder fallback on, extension renderers preferred.
        val renderersFactory = DefaultRenderersFactory(context).apply {
            // With decoder fallback on, the player tries another decoder when initialising the
            // preferred one fails, instead of raising a playback error.
            setEnableDecoderFallback(true)
            setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
        }
        // Built with the custom renderers factory. It is stored by remember(url), so a
        // recomposition reuses the same instance, and a URL change builds a new one.
        ExoPlayer.Builder(context, renderersFactory)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
            .apply {
                // The prebuilt source replaces any media item. prepare() starts loading at once,
                // and playWhenReady makes playback begin as soon as enough data is buffered, with
                // no tap needed.
                setMediaSource(source)
                prepare()
                playWhenReady = true
            }
    }

    // Filled only by onTracksChanged below. It stays empty until the player reports video tracks
    // with a known height.
    val qualities = remember { mutableStateListOf<Quality>() }
    // The string "Auto" must match the label that onAuto writes and that QualitySheet compares
    // against. Selection highlighting is pure string equality.
    var selectedLabel by remember { mutableStateOf("Auto") }
    // Holds a single value, so at most one of the two sheets is visible at a time. Sheet.None
    // hides both.
    var sheet by remember { mutableStateOf(Sheet.None) }
    // Starts true because the player is already preparing when the listener attaches, so the
    // compass shows until the first state callback arrives.
    var buffering by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // Playback speed state (0.5×–2×).
    var speed by remember { mutableStateOf(1f) }
    // Aspect-fill toggle — RESIZE_MODE_FIT ↔ RESIZE_MODE_ZOOM (cropped fill).
    var fillMode by remember { mutableStateOf(false) }

    // Mirror fillMode into the PlayerView's resize mode.
    var playerView by remember { mutableStateOf<PlayerView?>(null) }
    // playerView is null until the AndroidView factory runs. Keying on it makes the effect run
    // again once the view exists, so a fill toggle made before inflation is still applied.
    LaunchedEffect(fillMode, playerView) {
        playerView?.resizeMode = if (fillMode) AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            else AspectRatioFrameLayout.RESIZE_MODE_FIT
    }

    // Keyed on the player instance. When the URL changes, the old listener is removed and the old
    // player released before the new player's listener is added.
    DisposableEffect(exoPlayer) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Any state other than BUFFERING (IDLE, READY or ENDED) clears the flag and hides
                // the compass.
                buffering = playbackState == Player.STATE_BUFFERING
            }

            override fun onPlayerError(error: PlaybackException) {
                // An error also ends buffering, so the compass does not spin behind the banner. If
                // the exception has no message, the value is null and the banner below stays
                // hidden.
                errorMessage = error.message
                buffering = false
            }

            override fun onTracksChanged(tracks: Tracks) {
                // Collect one entry per distinct video height, highest first.
                val found = mutableListOf<Quality>()
                // Keeps the first track seen for each height. For example, video tracks of 1080,
                // 720 (2 Mbps), 720 (1 Mbps) and 480 in group 0 give 1080p, 720p with the 2 Mbps
                // bitrate and index 1, and 480p.
                tracks.groups.forEachIndexed { groupIndex, group ->
                    if (group.type != C.TRACK_TYPE_VIDEO) return@forEachIndexed
                    for (i in 0 until group.length) {
                        val format = group.getTrackFormat(i)
                        val height = format.height
                        // A height of zero or less means the height is unknown. Such formats are
                        // skipped and never appear in the quality list.
                        if (height > 0 && found.none { it.height == height }) {
                            found.add(Quality("${height}p", groupIndex, i, height, format.bitrate))
                        }
                    }
                }
                // Replaces the whole list on every track change, so the sheet reflects only the
                // latest tracks. selectedLabel is left as it is.
                qualities.clear()
                qualities.addAll(found.sortedByDescending { it.height })
            }
        }
        exoPlayer.addListener(listener)
        onDispose {
            exoPlayer.removeListener(listener)
            exoPlayer.release()
        }
    }

    // Children are drawn in order, so the spinner, error banner, wordmark and top rail all sit
    // above the video surface.
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // ── Video surface — inflated PlayerView with its built-in controller.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { ctx ->
                (LayoutInflater.from(ctx)
                    .inflate(R.layout.player_view_embed_v2_inner, null) as PlayerView)
                    .apply {
                        // Binds the player at creation. The update lambda below rebinds it when a
                        // new URL has produced a new instance.
                        player = exoPlayer
                        useController = true
                        controllerAutoShow = true
                        controllerHideOnTouch = true
                        // The view's own buffering indicator shows only while buffering with
                        // playWhenReady set. The compass overlay is driven separately by the
                        // buffering state.
                        setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
                        // Keeps the last rendered frame on screen when the player is reset or
                        // replaced, instead of blanking the surface.
                        setKeepContentOnPlayerReset(true)
                        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                        // Publishes the view to Compose state, which triggers the resize-mode
                        // effect above.
                        playerView = this
                    }
            },
            // A new URL builds a new player, and the view must follow it.
            update = { it.player = exoPlayer },
        )

        // ── Buffering indicator — rotating compass in the center.
        if (buffering) {
            // Composed only while buffering is true, so its infinite rotation stops when the
            // compass leaves the tree.
            TacticalCompass(modifier = Modifier.align(Alignment.Center).size(56.dp))
        }

        // ── Error banner — centered, only on failure.
        errorMessage?.let { msg ->
            Box(
                Modifier
                    .align(Alignment.Center)
                    .padding(16.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xDD111111))
                    .border(1.dp, Colors.Error, RoundedCornerShape(12.dp))
                    .padding(14.dp),
            ) { Text(msg, color = Color.White, style = MaterialTheme.typography.bodySmall) }
        }

        // ── Wordmark — bottom-right, above the controller bar.
        Row(
            Modifier.align(Alignment.BottomEnd).padding(end = 14.dp, bottom = 60.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon and the text share one tinted colour at 0.65 alpha. The row's 60dp bottom
            // padding keeps it clear of the controller bar.
            Icon(
                PlayerIcons.back(), null,
                modifier = Modifier.size(14.dp),
                tint = Colors.Primary.copy(alpha = 0.65f),
            )
            Spacer(Modifier.width(4.dp))
            Text(
                "STUDYPATH",
                color = Colors.Primary.copy(alpha = 0.65f),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelSmall,
            )
        }

        // ── Top rail — back + title + TACTICAL HUD label, then the player
        //    controls: Quality + Speed + Aspect-fill + Rotate.
        Row(
            Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconPill(
                icon = AppIcons.back(),
                onClick = onBack,
            )
            Spacer(Modifier.width(12.dp))
            // Weight 1 makes the title column take the free width, pushing the four controls to
            // the right edge. A long title is cut to one line.
            Column(Modifier.weight(1f)) {
                Text(
                    title,
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    "TACTICAL HUD",
                    color = Colors.Primary.copy(alpha = 0.85f),
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 2.sp,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // Disabled until at least one video height is known, so the quality sheet cannot open
            // with only the Auto row.
            QualityChip(
                label = selectedLabel,
                enabled = qualities.isNotEmpty(),
                onClick = { sheet = Sheet.Quality },
            )
            Spacer(Modifier.width(8.dp))
            // The label comes from formatSpeed, so a speed of 1.5 reads "1.5×" and 0.75 reads
            // "0.75×". Any speed other than 1 also highlights the chip.
            SpeedChip(
                label = if (speed == 1f) "1×" else "${formatSpeed(speed)}×",
                active = speed != 1f,
                onClick = { sheet = Sheet.Speed },
            )
            Spacer(Modifier.width(8.dp))
            // Flips fillMode. The LaunchedEffect above then switches the PlayerView between fit
            // and cropped zoom.
            IconPill(
                icon = Icons.Rounded.AspectRatio,
                active = fillMode,
                onClick = { fillMode = !fillMode },
            )
            Spacer(Modifier.width(8.dp))
            // Flips flipped, which re-runs the window effect with the other landscape orientation.
            IconPill(
                icon = Icons.Rounded.ScreenRotation,
                onClick = { flipped = !flipped },
            )
        }
    }

    // ── Bottom sheets ───────────────────────────────────────────────────────
    AnimatedVisibility(
        visible = sheet == Sheet.Quality,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // onPick sets both the minimum and the maximum video height to the picked height, with
        // width left unbounded. Picking 720p therefore allows only 720-pixel-high tracks. onAuto
        // resets the minimum to 0×0 explicitly, because clearVideoSizeConstraints only lifts the
        // maximum.
        QualitySheet(
            current = selectedLabel,
            qualities = qualities,
            onPick = { q ->
                // Pin the video track selection to the picked height.
                exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters
                    .buildUpon()
                    .setMaxVideoSize(Int.MAX_VALUE, q.height)
                    .setMinVideoSize(0, q.height)
                    .build()
                selectedLabel = q.label
                sheet = Sheet.None
            },
            onAuto = {
                // Drop the size constraints so adaptive selection takes over again.
                exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters
                    .buildUpon()
                    .clearVideoSizeConstraints()
                    .setMinVideoSize(0, 0)
                    .build()
                selectedLabel = "Auto"
                sheet = Sheet.None
            },
            onDismiss = { sheet = Sheet.None },
        )
    }
    // The speed is applied to the player first, then stored in state so the chip and the checkmark
    // follow. Choosing a row also closes the sheet.
    AnimatedVisibility(
        visible = sheet == Sheet.Speed,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        SpeedSheet(
            current = speed,
            onPick = {
                exoPlayer.setPlaybackSpeed(it)
                speed = it
                sheet = Sheet.None
            },
            onDismiss = { sheet = Sheet.None },
        )
    }
}

/**
 * Draws a rounded chip with an icon and a label. While disabled, it ignores clicks and draws both
 * at 40% white.
 */
@Composable
private fun QualityChip(label: String, enabled: Boolean, onClick: () -> Unit) {
    Row(
        Modifier
            .height(40.dp)
            .clip(RoundedCornerShape(50))
            .background(Color(0x99000000))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            Icons.Rounded.HighQuality, null,
            modifier = Modifier.size(18.dp),
            tint = if (enabled) Color.White else Color.White.copy(alpha = 0.4f),
        )
        Spacer(Modifier.width(8.dp))
        Text(
            label,
            color = if (enabled) Color.White else Color.White.copy(alpha = 0.4f),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/**
 * Lists "Auto" first and then the heights in the order given, which is highest first as sorted in
 * onTracksChanged. A row is marked when its label equals current.
 */
@Composable
private fun QualitySheet(
    current: String,
    qualities: List<Quality>,
    onPick: (Quality) -> Unit,
    onAuto: () -> Unit,
    onDismiss: () -> Unit,
) {
    // With an empty list, only the Auto row is shown.
    BottomSheet(title = "VIDEO QUALITY", onDismiss = onDismiss) {
        SheetRow("Auto", current == "Auto", onClick = onAuto)
        qualities.forEach { q ->
            SheetRow(q.label, current == q.label, onClick = { onPick(q) })
        }
    }
}

/**
 * Draws one full-width choice row. When selected, it gets a soft primary background, primary
 * semibold text and a trailing checkmark.
 */
@Composable
private fun SheetRow(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(if (selected) Colors.PrimarySoft else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            label,
            modifier = Modifier.weight(1f),
            color = if (selected) Colors.Primary else Colors.TextPrimary,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
            style = MaterialTheme.typography.bodyMedium,
        )
        if (selected) Text("✓", color = Colors.Primary, fontWeight = FontWeight.Bold)
    }
}

/**
 * Styled like QualityChip but always clickable. When active, it uses a translucent primary fill, a
 * 1dp primary border and primary content. The label uses a monospace font.
 */
@Composable
private fun SpeedChip(label: String, active: Boolean, onClick: () -> Unit) {
    // When inactive, the chip has a translucent black background and a 0dp transparent border, so
    // it looks like the plain chips.
    val background = if (active) Colors.Primary.copy(alpha = 0.25f) else Color(0x99000000)
    val contentColor = if (active) Colors.Primary else Color.White
    Row(
        Modifier
            .height(40.dp)
            .clip(RoundedCornerShape(50))
            .background(background)
            .border(
                if (active) 1.dp else 0.dp,
                if (active) Colors.Primary else Color.Transparent,
                RoundedCornerShape(50),
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Rounded.Speed, null, modifier = Modifier.size(18.dp), tint = contentColor)
        Spacer(Modifier.width(8.dp))
        Text(
            label,
            color = contentColor,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/**
 * Draws a 40dp round icon button. The tint checks disabled first, then active: a disabled pill is
 * grey even when active, while its background and border still follow active.
 */
@Composable
private fun IconPill(
    icon: ImageVector,
    enabled: Boolean = true,
    active: Boolean = false,
    onClick: () -> Unit,
) {
    val background = if (active) Colors.Primary.copy(alpha = 0.25f) else Color(0x99000000)
    val tint = if (!enabled) Color.White.copy(alpha = 0.4f)
        else if (active) Colors.Primary
        else Color.White
    Box(
        Modifier
            .size(40.dp)
            .clip(RoundedCornerShape(50))
            .background(background)
            .border(
                if (active) 1.dp else 0.dp,
                if (active) Colors.Primary else Color.Transparent,
                RoundedCornerShape(50),
            )
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            icon,
            null,
            modifier = Modifier.size(22.dp),
            tint = tint,
        )
    }
}

/**
 * Offers seven fixed speeds. The checkmark uses exact float equality, which holds because the
 * current value was set from this same list.
 */
@Composable
private fun SpeedSheet(current: Float, onPick: (Float) -> Unit, onDismiss: () -> Unit) {
    // 0.5×–2× in 0.25 steps.
    val speeds = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f)
    BottomSheet(title = "PLAYBACK SPEED", onDismiss = onDismiss) {
        speeds.forEach { s ->
            val label = if (s == 1f) "Normal · 1×" else "${formatSpeed(s)}×"
            SheetRow(label, current == s, onClick = { onPick(s) })
        }
    }
}

// Dimmed full-screen scrim (tap to dismiss) with a rounded sheet at the bottom.
@Composable
private fun BottomSheet(title: String, onDismiss: () -> Unit, content: @Composable () -> Unit) {
    // The scrim's clickable covers the whole screen, and the sheet is aligned to its bottom
    // centre.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.55f))
            .clickable(onClick = onDismiss),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp))
                .background(Colors.Surface)
                .border(
                    1.dp,
                    Colors.Primary.copy(alpha = 0.35f),
                    RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp),
                )
                .padding(16.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(8.dp).clip(RoundedCornerShape(50)).background(Colors.Primary))
                Spacer(Modifier.width(8.dp))
                Text(
                    title,
                    color = Colors.TextPrimary,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 2.sp,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
            Spacer(Modifier.height(12.dp))
            // The caller's rows are placed between the title row and a final 8dp gap.
            content()
            Spacer(Modifier.height(8.dp))
        }
    }
}

// Rotating compass shown while the player buffers — a thin ring with one
// accent arc + small dot; the whole canvas spins.
@Composable
private fun TacticalCompass(modifier: Modifier = Modifier) {
    // The angle runs linearly from 0 to 360 over 1400 ms and then restarts from 0, giving a
    // constant spin with no jump.
    val transition = rememberInfiniteTransition(label = "compass")
    val rot by transition.animateFloat(
        initialValue = 0f, targetValue = 360f,
        animationSpec = infiniteRepeatable(animation = tween(1400, easing = LinearEasing), repeatMode = RepeatMode.Restart),
        label = "compass-angle",
    )
    Canvas(modifier = modifier.rotate(rot)) {
        val stroke = 3.dp.toPx()
        // The radius is inset by half the stroke on each side so the ring stays inside the canvas.
        // On a 56dp canvas with a 3dp stroke, the radius is 26.5dp, the arc box is 53dp and starts
        // at 1.5dp, and the outer edge lands at 56dp.
        val radius = (size.width - stroke) / 2f
        // Dim ring.
        drawArc(
            color = Color.White.copy(alpha = 0.15f),
            startAngle = 0f, sweepAngle = 360f, useCenter = false,
            style = Stroke(width = stroke, cap = StrokeCap.Round),
            topLeft = Offset(stroke / 2, stroke / 2),
            size = Size(radius * 2, radius * 2),
        )
        // Accent arc (260° sweep).
        drawArc(
            color = Colors.Primary,
            startAngle = -90f, sweepAngle = 260f, useCenter = false,
            style = Stroke(width = stroke, cap = StrokeCap.Round),
            topLeft = Offset(stroke / 2, stroke / 2),
            size = Size(radius * 2, radius * 2),
        )
        // Center dot.
        drawCircle(
            color = Colors.Primary,
            radius = stroke * 0.9f,
            center = Offset(size.width / 2, size.height / 2),
        )
    }
}

// When the lecture URL can't be streamed in-app (YouTube, or no URL at all),
// surface a clean graphical gate instead of a broken player.
@Composable
private fun UnsupportedPlayer(title: String, url: String, isZoom: Boolean, onBack: () -> Unit, onOpenExternal: () -> Unit) {
    // Draws a full-screen gate with a back pill and the title at the top and a centred message.
    // The headline, body text and button label depend on whether the URL is blank and on isZoom.
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        Row(
            Modifier.align(Alignment.TopStart).fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconPill(icon = AppIcons.back(), onClick = onBack)
            Spacer(Modifier.width(12.dp))
            Text(
                title,
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        Column(
            Modifier.align(Alignment.Center).padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                Modifier.size(80.dp).clip(RoundedCornerShape(50)).background(Colors.PrimarySoft),
                contentAlignment = Alignment.Center,
            ) {
                Icon(AppIcons.openExternally(), null, modifier = Modifier.size(32.dp), tint = Colors.Primary)
            }
            Spacer(Modifier.height(16.dp))
            Text(
                if (url.isBlank()) "Preview not available" else "Open externally",
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(Modifier.height(6.dp))
            // A blank URL is checked first, so its text wins over both the Zoom and the YouTube
            // wording.
            Text(
                if (url.isBlank()) "This lecture doesn't have a preview URL yet."
                else if (isZoom) "Zoom recordings open in your browser — they're passcode-protected and can't be played inside the app."
                else "YouTube videos open in the YouTube app for the best experience.",
                color = Color.White.copy(alpha = 0.7f),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
            // Without a URL there is nothing to open, so the button is left out and the gate
            // offers only the back pill.
            if (url.isNotBlank()) {
                Spacer(Modifier.height(20.dp))
                Box(
                    Modifier
                        .clip(RoundedCornerShape(50))
                        .background(Colors.Primary)
                        .clickable(onClick = onOpenExternal)
                        .padding(horizontal = 22.dp, vertical = 12.dp),
                ) {
                    Text(
                        if (isZoom) "Open in Browser" else "Open Video",
                        color = Color.Black,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}

/**
 * Formats whole speeds as integers and others with at most two decimals, trimming trailing zeros
 * and then a trailing dot. For example, 2 gives "2", 0.5 goes "0.50" → "0.5", and 1.25 stays
 * "1.25".
 */
private fun formatSpeed(v: Float): String =
    if (v == v.toInt().toFloat()) v.toInt().toString() else "%.2f".format(v).trimEnd('0').trimEnd('.')
