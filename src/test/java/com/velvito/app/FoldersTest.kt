/*
 * Walks a batch's subjects and nested folders against the stub server. It checks what each screen
 * lists, where lectures and PDFs go when opened, and which analytics events fire. tap and row
 * scroll the screen's list before acting, since a row may need scrolling into view. Started
 * activities are read from Robolectric's shadow. The last test puts a Stall socket on the API port
 * to hold the screen in its loading state and then force an error.
 */
package com.velvito.app

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.velvito.app.ui.navigation.AppNavHost
import com.velvito.app.ui.navigation.Routes
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 7-10 and 13: batch detail, folders by path, lectures, PDFs and their analytics. */
@RunWith(RobolectricTestRunner::class)
class FoldersTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    private fun launch() {
        startStubServer()
        rule.setContent { AppNavHost(Routes.BATCHES) }
    }

    /** Scrolls the screen's list (if any) to [text], then taps the clickable node showing it. */
    private fun tap(text: String) {
        val scrollable = { rule.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
        // Waits up to ten seconds for the text, or for a list that might hold it further down.
        rule.waitUntil(10_000) { !gone(text) || scrollable() }
        if (scrollable()) {
            rule.onNode(hasScrollAction()).performScrollToNode(hasText(text))
        }
        // Needs the text and a click action on the same node, so plain labels with the same text
        // are passed over.
        rule.onNode(hasText(text) and hasClickAction()).performClick()
    }

    private fun row(vararg texts: String) {
        // All the texts must sit on one merged node, so a row is matched as a whole.
        val match = texts.map { hasText(it) }.reduce { a, b -> a and b }
        // Needs a scrollable node; unlike tap, there is no fallback when none exists.
        rule.onNode(hasScrollAction()).performScrollToNode(match)
        rule.onNode(match).assertExists()
    }

    private fun back() = rule.onNodeWithContentDescription("Back").performClick()
    private fun gone(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()
    private fun events() = Firebase.analytics.events
    private fun FirebaseAnalytics.Event.param(key: String) = params.getString(key)
    /**
     * Pops the next recorded started activity; null means none has started since the last call.
     */
    private fun nextIntent(): Intent? = shadowOf(rule.activity).nextStartedActivity

    @Test fun batchShowsSubjectsAndNestedFoldersOpenByPathAndBack() {
        launch()
        tap("CDS 2026 Complete Course")
        rule.awaitText("Current Affairs")
        rule.onNodeWithText("Subjects").assertExists()
        row("Mathematics", "1 Folders · 5 Lectures · 2 PDFs")
        row("English", "2 PDFs")
        row("General Studies", "2 Lectures")
        row("Current Affairs", "Open")

        // Events are counted from here, so only the three folder taps are compared.
        val n = events().size
        tap("Mathematics")
        tap("Algebra")
        tap("Quadratics")
        rule.awaitText("Nature of Roots and Discriminant")
        row("Nature of Roots and Discriminant", "12 Jan 2026 · Rakesh Verma")
        val opened = events().drop(n)
        // The first level logs subject_opened; each deeper folder logs chapter_opened.
        assertEquals(listOf("subject_opened", "chapter_opened", "chapter_opened"), opened.map { it.name })
        assertEquals(listOf("cds-2026", "maths", "Mathematics"),
            listOf(opened[0].param("batch_id"), opened[0].param("subject_id"), opened[0].param("subject_title")))
        assertEquals(listOf("algebra", "quadratics"), opened.drop(1).map { it.param("chapter_id") })

        // Each back pops one folder level, down to the batches list.
        back()
        rule.awaitText("1 Lectures")
        assertTrue(gone("Nature of Roots and Discriminant"))
        back()
        rule.awaitText("1 Folders")
        back()
        rule.awaitText("General Studies")
        back()
        rule.awaitText("CDS Journey")
        assertTrue(gone("Subjects"))
    }

    @Test fun folderShowsTabsWhenMixedSectionHeadersOtherwiseAndEmptyState() {
        launch()
        tap("CDS 2026 Complete Course")
        tap("Mathematics")
        // Mathematics holds both kinds, so it shows Videos and PDFs tabs, with Videos first.
        rule.awaitText("PDFs")
        // Dates come with and without milliseconds.
        row("Number System: Divisibility and Remainders", "5 Jan 2026 · Rakesh Verma")
        row("Course Introduction and Exam Pattern", "10 Feb 2026 · Anjali Sharma")
        // The PDF stays hidden until its tab is chosen.
        assertTrue(gone("Number System Class Notes"))
        tap("PDFs")
        row("Number System Class Notes")
        assertTrue(gone("Course Introduction and Exam Pattern"))
        tap("Videos")
        rule.awaitText("Course Introduction and Exam Pattern")
        back()

        // English holds only PDFs: a Study Material header with its count of 2, and no tabs.
        tap("English")
        rule.awaitText("Study Material")
        rule.onNodeWithText("2").assertExists()
        row("Synonyms and Antonyms: 500 Words")
        assertTrue(gone("Videos") && gone("PDFs"))
        back()

        // General Studies holds only lectures: a Videos header with a count of 2.
        tap("General Studies")
        rule.awaitText("Videos")
        rule.onNodeWithText("2").assertExists()
        row("Modern History: Revolt of 1857", "3 Feb 2026 · Meera Iyer")
        assertTrue(gone("PDFs") && gone("Study Material"))
        back()

        // An empty folder shows its empty message.
        tap("Current Affairs")
        rule.awaitText("Nothing in this folder yet")
    }

    @Test fun youTubeLectureOpensOutsideAndOtherLecturesOpenThePlayer() {
        launch()
        tap("CDS 2026 Complete Course")
        tap("Mathematics")
        val n = events().size
        // A YouTube lecture leaves the app with an ACTION_VIEW intent for its URL and logs
        // lecture_played, while the folder stays on screen.
        tap("Percentages: Shortcut Tricks")
        val view = nextIntent()!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=dQw4w9WgXcQ"), view.data)
        assertEquals(listOf("lecture_played"), events().drop(n).map { it.name })
        rule.onNodeWithText("Percentages: Shortcut Tricks").assertExists() // still in the folder

        // Any other lecture opens the in-app player screen and starts no activity.
        tap("Course Introduction and Exam Pattern")
        rule.awaitText("TACTICAL HUD")
        rule.onNodeWithText("Course Introduction and Exam Pattern").assertExists()
        assertTrue(gone("Percentages: Shortcut Tricks"))
        assertNull(nextIntent())
    }

    @Test fun pdfOpensThroughAChooserAndABlankUrlOnlyShowsAToast() {
        launch()
        tap("CDS 2026 Complete Course")
        tap("Mathematics")
        tap("PDFs")
        rule.awaitText("Mensuration Formula Sheet (coming soon)")
        // The Open buttons of both PDF rows, in list order.
        val open = rule.onAllNodes(hasText("Open") and hasClickAction())
        val n = events().size
        open[0].performClick() // Number System Class Notes
        val chooser = nextIntent()!!
        // The PDF goes through a chooser wrapping a VIEW intent typed application/pdf.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        // The file URL points at the stub server's port.
        assertEquals("http://127.0.0.1:${startStubServer().port()}/files/notes.pdf", view.data.toString())
        val logged = events().drop(n)
        assertEquals(listOf("pdf_downloaded"), logged.map { it.name })
        assertEquals("pdf-maths-notes", logged[0].param("item_id"))

        // A blank URL shows a toast; it neither starts an activity nor logs another event.
        open[1].performClick() // Mensuration Formula Sheet: blank URL
        rule.waitForIdle()
        assertEquals("No PDF URL", ShadowToast.getTextOfLatestToast())
        assertNull(nextIntent())
        assertEquals(n + 1, events().size)
    }

    @Test fun subjectsAndFoldersShowLoadingErrorRetryAndEmpty() {
        launch()
        // AFCAT has no subjects, so the empty message shows.
        tap("AFCAT 2026 Crash Course")
        rule.awaitText("No subjects yet")
        back()

        // Stand-ins on the API port (bound at once, so no other build takes it): one that never answers
        // keeps the screen loading, then one that drops every connection makes it an error.
        Stall(startStubServer().apply { stop() }.port()).use { stall ->
            tap("CDS 2026 Complete Course")
            // With the connection held open, the screen shows an indeterminate progress indicator
            // and nothing else.
            rule.onNode(loading).assertExists()
            assertTrue(gone("Retry") && gone("Mathematics"))
            // Dropping the held connection turns the load into an error with Retry.
            stall.refuse()
            rule.awaitText("Retry")
        }
        startStubServer()
        // With the real server back, Retry loads the subjects.
        tap("Retry")
        rule.awaitText("Current Affairs")

        Stall(startStubServer().apply { stop() }.port()).use { stall ->
            stall.refuse()
            tap("English")
            rule.awaitText("Retry")
            assertTrue(gone("Study Material"))
        }
        startStubServer()
        tap("Retry")
        rule.awaitText("Spotting the Error: Rules Handbook")
    }

    /**
     * An indeterminate progress indicator, the form the loading state takes.
     */
    private val loading = SemanticsMatcher.expectValue(
        SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo.Indeterminate)

    /** Listens on the API port and holds each connection unanswered, or after [refuse] drops them all. */
    private class Stall(port: Int) : AutoCloseable {
        // reuseAddress lets this socket bind the port that the stub server has just released.
        private val socket = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress("127.0.0.1", port)) }
        // Held sockets stay open, so the client waits for an answer that never comes.
        private val held = mutableListOf<Socket>()
        private var refusing = false
        // Daemon, so a stuck accept never keeps the test JVM alive; runCatching ends the loop when
        // close makes accept throw.
        private val acceptor = thread(isDaemon = true) {
            runCatching { while (true) socket.accept().let { synchronized(held) { if (refusing) it.close() else held += it } } }
        }
        // Closes the held sockets and makes the acceptor close every later one on arrival; the
        // lock keeps a new socket from slipping in between.
        fun refuse() = synchronized(held) { refusing = true; held.forEach { it.close() } }

        /** The port is free again only once the accepting thread has left accept(). */
        override fun close() { socket.close(); refuse(); acceptor.join(5_000) }
    }
}
