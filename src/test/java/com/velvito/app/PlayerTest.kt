/*
 * Robolectric tests of the lecture player. Content is set on a bare ComponentActivity, either the
 * whole AppNavHost from a route or PlayerScreen alone. The Android views it embeds (PlayerView,
 * WebView) are found by walking the window's view tree, and ExoPlayer is read off the PlayerView.
 * The player is driven by advancing the paused main-looper clock. The tests cover HLS and
 * progressive sources from the local API server, the rail controls, web and external URLs, and
 * what leaving or changing the URL releases.
 */
package com.velvito.app

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.velvito.app.ui.navigation.AppNavHost
import com.velvito.app.ui.navigation.Routes
import com.velvito.app.ui.screens.player.FullscreenChromeClient
import com.velvito.app.ui.screens.player.PlayerScreen
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import theme.AppColors

/**
 * Title of the lecture opened from the Mathematics folder and found again in the player's top bar.
 */
private const val HLS_TITLE = "Number System: Divisibility and Remainders"

/**
 * Native graphics makes draw() render real pixels, which compassShown reads.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayerTest {
    /**
     * A plain ComponentActivity, not MainActivity, so each test sets its own content and the
     * access gate never shows.
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    /** The stand-in server's URLs, as its data gives them ({BASE}/media/...). */
    private fun media(path: String) = "${startStubServer().baseUrl()}/media/$path"

    /**
     * The server starts before the content so the player's first request finds it and RepoRegistry
     * already points at its port.
     */
    private fun openPlayer(title: String, url: String) {
        startStubServer()
        rule.setContent { AppNavHost(Routes.player(title, url)) }
    }

    /**
     * Pre-order, depth-first walk of the whole window; being lazy, findView stops at its first
     * match.
     */
    private fun views(v: View = rule.activity.window.decorView): Sequence<View> = sequenceOf(v) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    private inline fun <reified T : View> findView(): T? = views().filterIsInstance<T>().firstOrNull()

    private fun playerView(): PlayerView {
        rule.waitUntil(10_000) { findView<PlayerView>() != null }
        return findView()!!
    }

    /**
     * ExoPlayer's retries and playback loop run on Robolectric's fake clock: move it on while waiting, in small steps
     * where the player is to stay short of ready.
     */
    private fun waitAdvancingClock(stepMs: Long = 100, condition: () -> Boolean) = rule.waitUntil(20_000) {
        // Runs the main-looper tasks due within stepMs of fake time before each check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        condition()
    }

    /** The compass's centre dot is the one thing drawn in the brand colour at the middle of the screen. */
    private fun compassShown(): Boolean {
        // Settles composition so the drawn frame is current; the centre uses integer halves, so a
        // 321-pixel-wide window is sampled at x 160.
        rule.waitForIdle()
        val root = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        return bitmap.getPixel(root.width / 2, root.height / 2) == AppColors.Primary.toArgb()
    }

    /**
     * If title is missing, indexOf gives -1 and the whole list comes back. In the sheets a ✓ is
     * its own text, right after the selected option.
     */
    private fun textsAfter(title: String) = rule.screenTexts().let { it.drop(it.indexOf(title) + 1) }

    /** The top rail's clickables, left to right: back, quality, speed, fill, rotate (the pills have no text). */
    private fun railControl(index: Int) =
        rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().sortedBy { it.boundsInRoot.left }[index]
            .let { node -> rule.onNode(SemanticsMatcher("id") { it.id == node.id }) }

    @Test fun anHlsLectureOpenedFromItsFolderPlaysTheMasterPlaylistAndBackReleasesThePlayer() {
        startStubServer()
        rule.setContent { AppNavHost(Routes.BATCHES) }
        rule.awaitText("CDS 2026 Complete Course")
        rule.onNodeWithText("CDS 2026 Complete Course").performClick()
        rule.awaitText("Mathematics")
        rule.onNodeWithText("Mathematics").performClick()
        rule.awaitText(HLS_TITLE)
        rule.onNodeWithText(HLS_TITLE).performClick()

        val player = playerView().player as ExoPlayer
        rule.onNodeWithText(HLS_TITLE).assertExists()
        // The HLS MIME type is set on the media item itself rather than left to the URL.
        val item = player.currentMediaItem!!.localConfiguration!!
        assertEquals(media("lec-maths-hls/master.m3u8"), item.uri.toString())
        assertEquals(MimeTypes.APPLICATION_M3U8, item.mimeType)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, rule.activity.requestedOrientation)
        // Tracks appear only after the master playlist has been fetched and parsed; 10 ms steps
        // stop soon after.
        waitAdvancingClock(stepMs = 10) { player.currentTracks.groups.isNotEmpty() }

        railControl(0).performClick()
        // Release and removal of the PlayerView are awaited together.
        rule.waitUntil(10_000) { player.isReleased && findView<PlayerView>() == null }
        rule.awaitText("Course Introduction and Exam Pattern")
        // Leaving must undo the orientation request and clear every system UI flag.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, rule.activity.requestedOrientation)
        @Suppress("DEPRECATION")
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, rule.activity.window.decorView.systemUiVisibility)
    }

    @Test fun aNewUrlOnTheSameScreenReachesTheViewShowingIt() {
        // Held in Compose state, so assigning url recomposes PlayerScreen with the new value.
        var url by mutableStateOf(media("lec-gs-polity/master.m3u8"))
        rule.setContent { PlayerScreen("Polity", url) {} }
        val first = playerView().player as ExoPlayer
        url = media("lec-maths-hls/master.m3u8")
        rule.waitForIdle()
        val player = playerView().player as ExoPlayer
        // The first player must be released, and a different, live one must carry the new URL.
        assertTrue(first.isReleased && !player.isReleased)
        assertEquals(url, player.currentMediaItem!!.localConfiguration!!.uri.toString())

        // Two web URLs in a row check that the web player follows later changes too; the WebView
        // must have loaded the second.
        url = "https://zoom.us/rec/share/first"
        rule.waitForIdle()
        url = "https://zoom.us/rec/share/second"
        rule.waitForIdle()
        assertEquals(url, shadowOf(findView<WebView>()!!).lastLoadedUrl)
    }

    @Test fun theCompassShowsOnlyWhileBufferingAndThePlaylistHeightsBecomeQualitiesThatConstrainTheTrack() {
        openPlayer("Polity", media("lec-gs-polity/master.m3u8"))
        val player = playerView().player as ExoPlayer
        // Small steps catch the player while it is still buffering.
        waitAdvancingClock(stepMs = 10) { player.currentTracks.groups.isNotEmpty() }
        assertEquals(Player.STATE_BUFFERING, player.playbackState)
        assertTrue("compass while buffering", compassShown())

        rule.onNodeWithText("Auto").assertIsEnabled().performClick()
        assertEquals(listOf("Auto", "✓", "1080p", "720p", "480p"), textsAfter("VIDEO QUALITY"))
        rule.onNodeWithText("720p").performClick()
        rule.onNodeWithText("VIDEO QUALITY").assertDoesNotExist()
        // A chosen quality pins both bounds to its height, so only that variant fits.
        assertEquals(720, player.trackSelectionParameters.maxVideoHeight)
        assertEquals(720, player.trackSelectionParameters.minVideoHeight)

        // The pill now reads 720p, so that text reopens the sheet, with the ✓ moved.
        rule.onNodeWithText("720p").performClick()
        assertEquals(listOf("Auto", "1080p", "720p", "✓", "480p"), textsAfter("VIDEO QUALITY"))
        rule.onNodeWithText("Auto").performClick()
        rule.onNodeWithText("Auto").assertIsEnabled()
        // Auto restores ExoPlayer's unconstrained bounds, Int.MAX_VALUE and 0.
        assertEquals(Int.MAX_VALUE, player.trackSelectionParameters.maxVideoHeight)
        assertEquals(0, player.trackSelectionParameters.minVideoHeight)

        waitAdvancingClock { player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED }
        assertTrue("no compass once ready", !compassShown())
    }

    @Test fun speedFillAndRotateReachThePlayerTheViewAndTheActivity() {
        openPlayer("Polity", media("lec-gs-polity/master.m3u8"))
        val view = playerView()
        rule.onNodeWithText("1×").performClick()
        rule.onNodeWithText("PLAYBACK SPEED").assertExists()
        assertEquals(listOf("0.5×", "0.75×", "Normal · 1×", "✓", "1.25×", "1.5×", "1.75×", "2×"), textsAfter("PLAYBACK SPEED"))
        rule.onNodeWithText("1.5×").performClick()
        rule.onNodeWithText("PLAYBACK SPEED").assertDoesNotExist()
        rule.onNodeWithText("1.5×").assertExists()
        assertEquals(1.5f, view.player!!.playbackParameters.speed)

        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, view.resizeMode)
        // Index 3 is fill, toggling FIT and ZOOM; index 4 below is rotate.
        railControl(3).performClick()
        rule.waitForIdle()
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, view.resizeMode)
        railControl(3).performClick()
        rule.waitForIdle()
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, view.resizeMode)

        railControl(4).performClick()
        rule.waitForIdle()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, rule.activity.requestedOrientation)
        railControl(4).performClick()
        rule.waitForIdle()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, rule.activity.requestedOrientation)
    }

    @Test fun aProgressiveUrlLoadsThroughTheProgressiveSourceAndItsFailureShowsTheErrorBanner() {
        val mp4 = media("intro.mp4")
        openPlayer("Course Introduction", mp4)
        val player = playerView().player as ExoPlayer
        // No MIME type is set for this URL, and the quality pill is disabled from the start.
        assertEquals(null, player.currentMediaItem!!.localConfiguration!!.mimeType)
        rule.onNodeWithText("Auto").assertIsNotEnabled()

        // ApiStubServer answers 404 for everything under /media/ except the HLS lecture playlists,
        // so loading this file fails.
        waitAdvancingClock { player.playerError != null }
        val cause = player.playerError!!.cause as HttpDataSource.InvalidResponseCodeException
        assertEquals(404, cause.responseCode)
        assertEquals(mp4, cause.dataSpec.uri.toString())
        // A ProgressiveMediaPeriod frame in the cause's stack trace shows which source made the
        // request.
        assertTrue(cause.stackTrace.any { it.className.startsWith("androidx.media3.exoplayer.source.ProgressiveMediaPeriod") })
        rule.awaitText(player.playerError!!.message!!)
        rule.onNodeWithText("Auto").assertIsNotEnabled()
    }

    @Test fun aZoomUrlOpensTheWebPlayer() {
        val zoom = "https://zoom.us/rec/share/Xy7kQ2vLmN8pR4tW"
        openPlayer("Live Doubt Session: Trigonometry", zoom)
        rule.waitUntil(10_000) { findView<WebView>() != null }
        val web = findView<WebView>()!!
        assertEquals(zoom, shadowOf(web).lastLoadedUrl)
        // The web URL gets a WebView with the app's FullscreenChromeClient, and no PlayerView is
        // created.
        assertTrue(web.webChromeClient is FullscreenChromeClient)
        rule.onNodeWithText("Live Doubt Session: Trigonometry").assertExists()
        rule.onNodeWithContentDescription("Back").assertExists()
        assertEquals(null, findView<PlayerView>())
    }

    @Test fun youTubeAndBlankUrlsShowTheOpenExternallyGate() {
        val youTube = "https://youtu.be/9bZkp7q19f0"
        var url by mutableStateOf(youTube)
        startStubServer()
        // key(url) discards the navigation host whenever url changes and builds a new one on the
        // new route.
        rule.setContent { key(url) { AppNavHost(Routes.player("Revolt of 1857", url)) } }
        rule.onNodeWithText("Open externally").assertExists()
        assertEquals(null, findView<PlayerView>())
        rule.onNodeWithText("Open Video").performClick()
        // The button hands the original URL to whichever app handles ACTION_VIEW.
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(youTube, intent.dataString)

        url = ""
        // An empty URL gives a different gate, with no Open Video button.
        rule.onNodeWithText("Preview not available").assertExists()
        rule.onNodeWithText("Open Video").assertDoesNotExist()
    }
}
