/*
 * Logs a throwable as a warning under one fixed tag.
 */
package logging

import android.util.Log

object Logs {
    private const val TAG = "Velvito"

    fun w(error: Throwable) {
        Log.w(TAG, error.message, error)
    }
}
