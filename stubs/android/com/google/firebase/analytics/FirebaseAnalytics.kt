// Stand-in for Firebase Analytics (not served by any Maven registry): it records each logged event
// in memory instead of sending it, so a run or a test can read what the app logged.
package com.google.firebase.analytics

import android.os.Bundle
import com.google.firebase.Firebase

class FirebaseAnalytics private constructor() {
    /** One logged event: its name and parameters. */
    data class Event(val name: String, val params: Bundle)

    private val recorded = mutableListOf<Event>()

    /** The events logged so far, oldest first. */
    val events: List<Event> get() = synchronized(recorded) { recorded.toList() }

    /**
     * Keeps every event as given, while Firebase Analytics rejects invalid or reserved event
     * names.
     */
    fun logEvent(name: String, params: Bundle?) {
        synchronized(recorded) { recorded.add(Event(name, params ?: Bundle())) }
    }

    internal companion object {
        val instance = FirebaseAnalytics()
    }
}

val Firebase.analytics: FirebaseAnalytics get() = FirebaseAnalytics.instance
