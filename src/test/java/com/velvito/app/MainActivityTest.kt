/*
 * A fresh Robolectric app has no stored key, so MainActivity must start on the access gate,
 * recognised by its three buttons; nothing is requested, so no server is started.
 */
package com.velvito.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun withNoStoredKeyTheAppStartsOnTheAccessGate() {
        rule.onNodeWithText("Verify Key").assertExists()
        rule.onNodeWithText("Generate Key").assertExists()
        rule.onNodeWithText("Join TG").assertExists()
    }
}
