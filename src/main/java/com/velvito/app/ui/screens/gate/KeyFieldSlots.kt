package com.velvito.app.ui.screens.gate

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.VpnKey
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.KeyIconTint
import theme.PlaceholderTextColor

/** The placeholder and leading icon of the access gate's key field. */
internal object KeyFieldSlots {
    /** Key-format hint text. */
    val keyPlaceholder: @Composable () -> Unit = {
        Text(
            "CD-XXXXXXX",
            color = PlaceholderTextColor,
            fontWeight = FontWeight.Bold,
            letterSpacing = 2.sp,
        )
    }

    /** Key icon. */
    val keyIcon: @Composable () -> Unit = {
        Icon(
            Icons.Rounded.VpnKey,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = KeyIconTint,
        )
    }
}
