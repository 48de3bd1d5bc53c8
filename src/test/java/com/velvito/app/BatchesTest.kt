/*
 * Drives the batches screens end to end under Robolectric against the stub server. It covers
 * paging with Load More, server-side search, dropping late answers, the retry path, favourites and
 * the recent list across a simulated restart, and bottom navigation. Helpers find nodes by text
 * and content description. Recorded analytics events are compared from a count taken just before
 * the action under test. Most tests start the stub server before launching, so the first request
 * reaches it.
 */
package com.velvito.app

import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.unit.dp
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import androidx.lifecycle.ViewModelProvider
import com.velvito.app.data.dto.BatchDto
import com.velvito.app.ui.navigation.AppNavHost
import com.velvito.app.ui.navigation.Routes
import com.velvito.app.ui.screens.batches.BatchesViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.AppPrefs

@RunWith(RobolectricTestRunner::class)
class BatchesTest {
    /**
     * A bare ComponentActivity: each test sets its own content, so the navigation host is composed
     * directly rather than through MainActivity.
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Compose state read by launch(); bumping it makes key() throw away and rebuild the whole
     * navigation host.
     */
    private var generation by mutableIntStateOf(0)

    /**
     * AndroidViewModelFactory keeps the first Application it saw in a JVM-wide singleton, so under Robolectric
     * (a new Application per test) every later test's AndroidViewModels would get an earlier test's Application.
     */
    @Before fun forgetEarlierTestsApplication() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
    }

    private fun launch() = rule.setContent { key(generation) { AppNavHost(Routes.BATCHES) } }

    /** A restart: the process's in-memory prefs are gone and the app is composed afresh, same SharedPreferences. */
    private fun restart() {
        // Clearing the cached instance makes AppPrefs.instance build a new one, which reloads
        // favourites and recents from SharedPreferences instead of keeping them in memory.
        AppPrefs::class.java.getDeclaredField("current").apply { isAccessible = true }.set(null, null)
        generation++
        rule.awaitText("CDS 2026 Complete Course")
    }

    /**
     * The lazy list is the one node that can scroll to an index; onNode fails if none or several
     * match.
     */
    private fun list(): SemanticsNodeInteraction = rule.onNode(hasScrollToIndexAction())
    private fun scrollTo(text: String) = list().performScrollToNode(hasText(text))
    private fun tab(name: String) = rule.onNodeWithContentDescription(name).performClick()
    /**
     * The heart is found by its description inside the card showing the title, so only that
     * batch's heart is targeted.
     */
    private fun heartOf(title: String) =
        rule.onNode(hasContentDescription("Favorite") and hasAnyAncestor(hasText(title)))
    /**
     * Events of one name, logged after the first `since` ones.
     */
    private fun events(since: Int, name: String) = Firebase.analytics.events.drop(since).filter { it.name == name }
    private fun absent(text: String) = rule.onAllNodesWithText(text).assertCountEquals(0)
    private fun staysAbsent(text: String) {
        // Gives a late answer up to a second to show the text; the timeout failure is swallowed,
        // so the absence check below decides.
        runCatching { rule.awaitText(text, timeoutMs = 1_000) }
        absent(text)
    }

    @Test fun batchesTabPagesThroughTheServerToTheEnd() {
        startStubServer()
        launch()
        rule.awaitText("CDS 2026 Complete Course")
        rule.onNode(
            hasText("CDS 2026 Complete Course") and hasText("CDS · Validity: 12 months") and hasText("₹2999") and
                hasText("₹4999") and hasText("8 Lectures · 4 PDFs") and hasContentDescription("CDS 2026 Complete Course"),
        ).assertExists()
        // The thumbnail takes the card's height beside the text (less the card's 10dp padding).
        val card = rule.onNode(hasText("CDS 2026 Complete Course") and hasClickAction()).getBoundsInRoot()
        // Unmerged tree, so the image node itself is measured rather than the card it is merged
        // into.
        val thumb = rule.onNode(hasContentDescription("CDS 2026 Complete Course"), useUnmergedTree = true).getBoundsInRoot()
        // For example, a 120dp card needs a 100dp thumbnail, within half a dp.
        assertEquals((card.bottom - card.top - 20.dp).value, (thumb.bottom - thumb.top).value, 0.5f)
        scrollTo("AFCAT 2026 Crash Course")
        // This batch has no image: the card shows "A2", which is what initialsOf gives from
        // "AFCAT" and "2026", and no node carries the title as a description.
        rule.onNode(hasText("AFCAT 2026 Crash Course") and hasText("A2")).assertExists()
        rule.onAllNodes(hasContentDescription("AFCAT 2026 Crash Course")).assertCountEquals(0)

        scrollTo("Load More  ·  8 left") // 6 of 14 loaded
        rule.onNodeWithText("Load More  ·  8 left").performClick()
        rule.awaitText("CDS English Mastery")
        scrollTo("CDS General Knowledge Free Series")
        rule.onNode(hasText("CDS General Knowledge Free Series") and hasText("Free")).assertExists()
        // The second page brings 12 of 14 loaded, so two remain.
        scrollTo("Load More  ·  2 left")
        rule.onNodeWithText("Load More  ·  2 left").performClick()
        rule.awaitText("SSB Psychology Test Practice")
        // The third page loads the last two; the list then ends with this footer and no Load More.
        scrollTo("End of batches")
        rule.onNodeWithText("CAPF Current Affairs 2026").assertExists()
        absent("Load More")
    }

    @Test fun searchReloadsWithTheServersTitleFilterAndLogsIt() {
        startStubServer()
        launch()
        rule.awaitText("CDS 2026 Complete Course")
        val before = Firebase.analytics.events.size
        // A single text input, so a single search event for "cds".
        rule.onNode(hasSetTextAction()).performTextInput("cds")
        rule.awaitText("CDS English Mastery")
        scrollTo("End of batches")
        rule.onNodeWithText("CDS General Knowledge Free Series").assertExists()
        // The NDA batch does not match "cds", so it is gone.
        absent("NDA 2026 Maths & GAT")

        rule.onNode(hasSetTextAction()).performTextReplacement("zzz")
        rule.awaitText("No batches yet")
        // Exactly one batches_search event per query, in typing order.
        assertEquals(listOf("cds", "zzz"), events(before, "batches_search").map { it.params.getString("query") })
    }

    @Test fun lateAnswersForAnEarlierQueryNeverReachTheList() {
        val stub = startStubServer()
        launch()
        rule.awaitText("CDS 2026 Complete Course")
        // The page-2 answer is held back while the query changes; releasing it afterwards must not
        // add its CDS English Mastery row to the zzz results.
        HeldAnswers(stub, "page=2&").use { nextPage ->
            scrollTo("Load More  ·  8 left")
            rule.onNodeWithText("Load More  ·  8 left").performClick()
            rule.onNode(hasSetTextAction()).performTextInput("zzz")
            rule.awaitText("No batches yet")
            nextPage.release()
            staysAbsent("CDS English Mastery")
        }
        // The same for a search: the answer for "cds" arrives after "zzz" has taken over and must
        // be dropped.
        HeldAnswers(stub, "search=cds").use { slowerSearch ->
            rule.onNode(hasSetTextAction()).performTextReplacement("cds")
            rule.onNode(hasSetTextAction()).performTextReplacement("zzz")
            rule.awaitText("No batches yet")
            slowerSearch.release()
            staysAbsent("CDS English Mastery")
        }
        // After both dropped answers, clearing the query still reloads the first page and Load
        // More still works.
        rule.onNode(hasSetTextAction()).performTextReplacement("")
        rule.awaitText("CDS 2026 Complete Course")
        scrollTo("Load More  ·  8 left")
        rule.onNodeWithText("Load More  ·  8 left").performClick()
        rule.awaitText("CDS English Mastery")
    }

    @Test fun unreachableServerShowsRetryAndRetryReloads() {
        // Started and stopped at once, so the API port refuses connections and the first load
        // fails.
        startStubServer().stop()
        try {
            launch()
            rule.awaitText("Retry")
            absent("CDS 2026 Complete Course")
        } finally {
            // Runs even if the assertions above fail, so the server is back for the Retry step and
            // for later tests.
            startStubServer()
        }
        rule.onNodeWithText("Retry").performClick()
        rule.awaitText("CDS 2026 Complete Course")
        absent("Retry")
    }

    @Test fun heartTogglesAFavoriteThatTheFavoritesTabListsAcrossARestart() {
        startStubServer()
        launch()
        rule.awaitText("CDS 2026 Complete Course")
        tab("Favorites")
        rule.awaitText("No favorites yet")
        tab("Batches")
        rule.awaitText("NDA 2026 Maths & GAT")
        val before = Firebase.analytics.events.size
        scrollTo("NDA 2026 Maths & GAT")
        heartOf("NDA 2026 Maths & GAT").performClick()
        tab("Favorites")
        rule.awaitText("NDA 2026 Maths & GAT")
        absent("CDS 2026 Complete Course")

        // After the restart the favourite comes back from SharedPreferences, and un-hearting it on
        // the Favorites tab empties the list.
        restart()
        tab("Favorites")
        rule.awaitText("NDA 2026 Maths & GAT")
        heartOf("NDA 2026 Maths & GAT").performClick()
        rule.awaitText("No favorites yet")
        val toggles = events(before, "favorite_toggled")
        assertEquals(listOf("nda-2026", "nda-2026"), toggles.map { it.params.getString("batch_id") })
        // The favorited flag is logged as a long: 1 when added, 0 when removed.
        assertEquals(listOf(1L, 0L), toggles.map { it.params.getLong("favorited") })
    }

    @Test fun openedBatchesShowInRecentLatestFirstAcrossARestart() {
        startStubServer()
        launch()
        rule.awaitText("CDS 2026 Complete Course")
        tab("Recent")
        rule.awaitText("Nothing recent")
        tab("Batches")
        val before = Firebase.analytics.events.size
        // Opens CDS, NDA, then CDS again, going back to the list each time.
        for (title in listOf("CDS 2026 Complete Course", "NDA 2026 Maths & GAT", "CDS 2026 Complete Course")) {
            rule.awaitText(title)
            scrollTo(title)
            rule.onNodeWithText(title).performClick()
            rule.awaitText("Subjects")
            rule.onNodeWithContentDescription("Back").performClick()
            rule.awaitText("CDS Journey")
        }
        assertEquals(
            listOf("cds-2026", "nda-2026", "cds-2026"),
            events(before, "batch_opened").map { it.params.getString("batch_id") },
        )
        // CDS appears once and first: reopening moves it to the front rather than adding a second
        // entry.
        val expected = listOf("CDS 2026 Complete Course", "NDA 2026 Maths & GAT")
        tab("Recent")
        rule.awaitText("NDA 2026 Maths & GAT")
        // Filtering the screen's texts down to the two titles compares the order in which they are
        // listed.
        assertEquals(expected, rule.screenTexts().filter { it in expected })

        restart()
        tab("Recent")
        rule.awaitText("NDA 2026 Maths & GAT")
        assertEquals(expected, rule.screenTexts().filter { it in expected })
    }

    @Test fun bottomNavigationSwitchesTabsAndTitlesKeepingLoadedPages() {
        startStubServer()
        launch()
        rule.awaitText("CDS 2026 Complete Course")
        rule.onNodeWithText("Defence Forces — Path to Service").assertExists()
        scrollTo("Load More  ·  8 left")
        rule.onNodeWithText("Load More  ·  8 left").performClick()
        rule.awaitText("CDS English Mastery")

        tab("Favorites")
        rule.awaitText("Saved for later")
        rule.onAllNodesWithText("Favorites").assertCountEquals(2) // top bar title and selected tab label
        absent("CDS Journey")
        tab("Recent")
        rule.awaitText("Continue where you left off")
        rule.onAllNodesWithText("Recent").assertCountEquals(2)
        tab("Batches")
        rule.awaitText("CDS Journey")
        rule.onNodeWithText("Defence Forces — Path to Service").assertExists()
        scrollTo("Load More  ·  2 left") // still 12 loaded
    }

    @Test fun recentKeepsTheLast20OpenedWithoutRepeats() {
        startStubServer() // before the view model's first request, so the app is pointed at this sandbox's server
        val app = RuntimeEnvironment.getApplication()
        // The view model is built directly, without any UI, to check the stored recent list.
        val vm = BatchesViewModel(app)
        val batches = (1..25).map { BatchDto(id = "b$it", title = "Batch $it") }
        batches.forEach(vm::onBatchOpened)
        // Reopening b10, which was opened tenth, moves it to the front.
        vm.onBatchOpened(batches[9])
        val ids = AppPrefs.instance(app).recentBatches.value.map { it.id }
        // Expected: b10, then b25 down to b6 without b10, which makes 20 ids; b1 to b5 fell off
        // the 20-entry cap.
        assertEquals(listOf("b10") + (25 downTo 6).map { "b$it" }.minus("b10"), ids)
    }
}
