package com.velvito.app.ui.components

import androidx.compose.runtime.Composable

/** Empty composable content. */
internal val brandTopBarEmptySlot: @Composable () -> Unit = {}
