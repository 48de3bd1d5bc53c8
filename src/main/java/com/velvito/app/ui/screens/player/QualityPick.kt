/*
 * Click handler that binds one Quality and passes it to the pick callback.
 */
package com.velvito.app.ui.screens.player

internal class QualityPick(
    private val onPick: (Quality) -> Unit,
    private val q: Quality,
) : () -> Unit {
    override fun invoke() = onPick(q)
}
