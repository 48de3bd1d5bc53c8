// Stand-in for Firebase (not served by any Maven registry): only the members the app calls.
package com.google.firebase

/** The entry point that Firebase's Kotlin extensions hang off. */
object Firebase
