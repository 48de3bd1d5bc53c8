/*
 * Runs as a report rather than a check: nothing is asserted, and it only prints what the first
 * screen shows.
 */
package com.velvito.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (`mvn -B -q test -Pstart`): the stand-in server, then MainActivity under Robolectric;
 * prints the texts on the first screen and writes target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * Launches MainActivity itself, so the app's real start path runs.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun start() {
        startStubServer()
        // Waits for Compose to go idle, so the texts and screenshot reflect the settled first
        // screen.
        rule.waitForIdle()
        println("== On screen:")
        rule.screenTexts().forEach { println("  $it") }
        val png = File("target/app-start.png")
        rule.activity.writeScreenshot(png)
        println("== Screenshot: ${png.absolutePath}")
    }
}
