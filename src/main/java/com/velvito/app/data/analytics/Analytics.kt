/*
 * Sends app usage events to Firebase Analytics. Each public method fills a fresh Bundle through
 * the private log helper, which then passes the event name and Bundle to logEvent. Any exception
 * from that call is caught and handed to Logs.w, so a failed event never reaches the caller. Ids
 * go through Strings.truncate with a limit of 50, and titles and queries with a limit of 100;
 * batch ids are sent as given.
 */
package com.velvito.app.data.analytics

import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import logging.Logs
import text.Strings

object Analytics {
    /**
     * The instance is only fetched when the first event is logged. Because that first access
     * happens inside log's runCatching, a failure while creating it is caught like any other send
     * failure.
     */
    private val fa: FirebaseAnalytics by lazy { Firebase.analytics }

    private const val EV_BATCH_OPENED = "batch_opened"
    private const val EV_SUBJECT_OPENED = "subject_opened"
    private const val EV_CHAPTER_OPENED = "chapter_opened"
    private const val EV_LECTURE_PLAYED = "lecture_played"
    private const val EV_PDF_DOWNLOADED = "pdf_downloaded"
    private const val EV_FAVORITE_TOGGLED = "favorite_toggled"
    private const val EV_SEARCH = "batches_search"

    private const val P_BATCH_ID = "batch_id"
    private const val P_BATCH_TITLE = "batch_title"
    private const val P_SUBJECT_ID = "subject_id"
    private const val P_SUBJECT_TITLE = "subject_title"
    private const val P_CHAPTER_ID = "chapter_id"
    private const val P_CHAPTER_TITLE = "chapter_title"
    private const val P_ITEM_ID = "item_id"
    private const val P_ITEM_TITLE = "item_title"
    private const val P_QUERY = "query"
    private const val P_FAVORITED = "favorited"

    /**
     * Inline, so each event's fill lambda is applied to its new Bundle before sending, with no
     * lambda object allocated.
     */
    private inline fun log(name: String, fill: Bundle.() -> Unit) {
        val b = Bundle().apply(fill)
        runCatching { fa.logEvent(name, b) }.onFailure { Logs.w(it) }
    }

    /**
     * batchId is sent untruncated, while the title is capped at 100.
     */
    fun batchOpened(batchId: String, title: String) = log(EV_BATCH_OPENED) {
        putString(P_BATCH_ID, batchId)
        putString(P_BATCH_TITLE, Strings.truncate(100, title))
    }

    fun subjectOpened(batchId: String, subjectId: String, title: String) = log(EV_SUBJECT_OPENED) {
        putString(P_BATCH_ID, batchId)
        putString(P_SUBJECT_ID, Strings.truncate(50, subjectId))
        putString(P_SUBJECT_TITLE, Strings.truncate(100, title))
    }

    fun chapterOpened(batchId: String, chapterId: String, title: String) = log(EV_CHAPTER_OPENED) {
        putString(P_BATCH_ID, batchId)
        putString(P_CHAPTER_ID, Strings.truncate(50, chapterId))
        putString(P_CHAPTER_TITLE, Strings.truncate(100, title))
    }

    fun lecturePlayed(lectureId: String, title: String) = log(EV_LECTURE_PLAYED) {
        putString(P_ITEM_ID, Strings.truncate(50, lectureId))
        putString(P_ITEM_TITLE, Strings.truncate(100, title))
    }

    fun pdfDownloaded(pdfId: String, title: String) = log(EV_PDF_DOWNLOADED) {
        putString(P_ITEM_ID, Strings.truncate(50, pdfId))
        putString(P_ITEM_TITLE, Strings.truncate(100, title))
    }

    fun favoriteToggled(batchId: String, favorited: Boolean) = log(EV_FAVORITE_TOGGLED) {
        putString(P_BATCH_ID, batchId)
        // The flag is stored as a long: true is sent as favorited=1 and false as favorited=0.
        putLong(P_FAVORITED, if (favorited) 1L else 0L)
    }

    /**
     * The search text is capped at 100 before it is sent.
     */
    fun search(query: String) = log(EV_SEARCH) {
        putString(P_QUERY, Strings.truncate(100, query))
    }
}
