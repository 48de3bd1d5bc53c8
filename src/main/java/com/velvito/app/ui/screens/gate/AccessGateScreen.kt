/*
 * Renders the access gate from AccessGateViewModel's state: a key field, the Verify and Generate
 * buttons, and the pendingKeyUrl and pendingKey values once they are set. Input flows one way.
 * Each edit and tap goes to a view model method, and the screen redraws from the new state. When
 * state.verified becomes true, the screen calls onVerified, which the caller uses to leave the
 * gate.
 */
package com.velvito.app.ui.screens.gate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.velvito.app.ui.components.BrandLogo
import com.velvito.app.ui.components.BrandWordmark
import com.velvito.app.ui.components.TelegramJoinButton
import theme.AppColors

/** The access gate: get a key from the key server, paste it, and verify it. */
@Composable
fun AccessGateScreen(onVerified: () -> Unit, vm: AccessGateViewModel = viewModel()) {
    val state by vm.state.collectAsStateWithLifecycle()
    // Keyed on verified, the effect reruns only when the flag changes, so a recomposition with
    // verified still true does not call onVerified again. A false value does nothing.
    LaunchedEffect(state.verified) { if (state.verified) onVerified() }

    // The column scrolls, so the logo, field and buttons stay reachable when they are taller than
    // the space left on screen.
    Column(
        Modifier.fillMaxSize().background(AppColors.Background).verticalScroll(rememberScrollState()).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        BrandLogo(size = 96.dp)
        BrandWordmark()
        Text(
            "Paste your access key to continue, or generate a new one.",
            color = AppColors.TextSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The field shows state.pasted and sends every edit to setPasted, so the text shown is
        // always the value the view model holds.
        OutlinedTextField(
            value = state.pasted,
            onValueChange = vm::setPasted,
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            placeholder = KeyFieldSlots.keyPlaceholder,
            leadingIcon = KeyFieldSlots.keyIcon,
            shape = RoundedCornerShape(14.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = AppColors.TextPrimary,
                unfocusedTextColor = AppColors.TextPrimary,
                focusedBorderColor = AppColors.Primary,
                unfocusedBorderColor = AppColors.CardBorder,
            ),
        )
        // The button is disabled while verifying, so it cannot start a second verify. The spinner
        // replaces the label for that time.
        Button(
            onClick = vm::verifyKey,
            enabled = !state.verifying,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.Primary, contentColor = AppColors.Background),
        ) {
            if (state.verifying) Spinner() else Text("Verify Key")
        }
        // When an error is present it appears between the two buttons. Nothing is shown when it is
        // null.
        state.error?.let { Text(it, color = AppColors.Error, textAlign = TextAlign.Center) }
        // Generate has its own flag, so verifying and generating can run at the same time. Each
        // button disables only itself.
        OutlinedButton(onClick = vm::generateKey, enabled = !state.generating, modifier = Modifier.fillMaxWidth()) {
            if (state.generating) Spinner() else Text("Generate Key", color = AppColors.Primary)
        }
        // The pending URL and key appear below Generate as plain text, and only once they are
        // non-null.
        state.pendingKeyUrl?.let { Text(it, color = AppColors.Secondary, textAlign = TextAlign.Center) }
        state.pendingKey?.let { Text(it, color = AppColors.TextPrimary, style = MaterialTheme.typography.titleMedium) }
        TelegramJoinButton()
    }
}

/**
 * A small 20dp spinner, sized to sit inside a button in place of its label.
 */
@Composable
private fun Spinner() {
    CircularProgressIndicator(Modifier.size(20.dp), color = AppColors.TextPrimary, strokeWidth = 2.dp)
}
