/*
 * A video quality found by group index and track index in the player's track groups.
 */
package com.velvito.app.ui.screens.player

data class Quality(
    val label: String,
    val groupIndex: Int,
    val trackIndex: Int,
    val height: Int,
    val bitrate: Int,
)
