package com.velvito.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Button content showing the "Retry" label. */
internal val retryButtonContent: @Composable RowScope.() -> Unit = {
    Text("Retry")
}
