/*
 * Robolectric Compose tests of the access gate that MainActivity opens on. Both key buttons must
 * show the server's refusal and leave no key in AccessPrefs. A blank paste is caught on screen.
 * The join button falls back from the app link to the web link, and then to a toast. Controls are
 * found by their visible text or field placeholder, so changing those strings breaks the lookups.
 */
package com.velvito.app

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import storage.AccessPrefs

@RunWith(RobolectricTestRunner::class)
class GateTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Before fun server() {
        startStubServer()
    }

    @Test fun generateAndVerifyShowTheKeyServersRefusalAndStoreNothing() {
        rule.onNodeWithText("Generate Key").performClick()
        rule.awaitText("Access keys can't be issued by this stand-in server.")

        // CD-XXXXXXX is the key field's placeholder, used here to find the field.
        rule.onNodeWithText("CD-XXXXXXX").performTextInput("CD-1234567")
        rule.onNodeWithText("Verify Key").performClick()
        rule.awaitText("This key could not be verified.")

        // After the refusal no valid key may be stored, and the gate's Verify Key button must
        // still be on screen.
        assertFalse(AccessPrefs.getInstance(rule.activity).hasValidKey())
        rule.onNodeWithText("Verify Key").assertExists()
    }

    @Test fun aBlankPasteAsksForTheKeyWithoutAskingTheServer() {
        rule.onNodeWithText("CD-XXXXXXX").performTextInput("   ")
        rule.onNodeWithText("Verify Key").performClick()
        rule.onNodeWithText("Paste the key first.").assertExists()
        // Three spaces count as blank; waitForIdle lets pending work settle before checking that
        // the server's refusal never appeared.
        rule.waitForIdle()
        rule.onNodeWithText("This key could not be verified.").assertDoesNotExist()
    }

    @Test fun joinTelegramTriesTheAppThenTheWebLinkThenToasts() {
        val app = shadowOf(rule.activity.application)
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents
        // nothing resolves, so the first click ends in the toast and starts nothing.
        app.checkActivities(true)

        rule.onNodeWithText("Join TG").performClick()
        rule.waitForIdle()
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(rule.activity).nextStartedActivity)

        resolvable("https://t.me/ExampleChannel")
        rule.onNodeWithText("Join TG").performClick()
        rule.waitForIdle()
        assertEquals(Uri.parse("https://t.me/ExampleChannel"), shadowOf(rule.activity).nextStartedActivity.data)

        // The web link stays registered, so this step checks that the tg: link wins when both
        // resolve.
        resolvable("tg://resolve?domain=ExampleChannel")
        rule.onNodeWithText("Join TG").performClick()
        rule.waitForIdle()
        assertEquals(Uri.parse("tg://resolve?domain=ExampleChannel"), shadowOf(rule.activity).nextStartedActivity.data)
    }

    /**
     * Registers an activity of another package for exactly this ACTION_VIEW intent, so
     * checkActivities lets it start.
     */
    private fun resolvable(uri: String) {
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "other.app"; name = "other.app.Main" } }
        shadowOf(rule.activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info)
    }
}
