/*
 * Click handler that binds one speed value and passes it to the pick callback.
 */
package com.velvito.app.ui.screens.player

internal class SpeedPick(
    private val onPick: (Float) -> Unit,
    private val s: Float,
) : () -> Unit {
    override fun invoke() = onPick(s)
}
