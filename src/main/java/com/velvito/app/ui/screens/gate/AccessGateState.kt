package com.velvito.app.ui.screens.gate

/**
 * One immutable snapshot; the view model replaces it through copy on each change.
 */
data class AccessGateState(
    val pasted: String = "",
    val generating: Boolean = false,
    val verifying: Boolean = false,
    /** URL and key returned by generating, shown after generating. */
    val pendingKeyUrl: String? = null,
    val pendingKey: String? = null,
    val error: String? = null,
    val verified: Boolean = false,
)
