package com.velvito.app.ui.screens.gate

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import data.AccessKeyRepository
import repository.RepoRegistry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import storage.AccessPrefs
import java.time.Instant

/**
 * Drives the access-key gate. Generating requests a new key from the repository.
 * Verifying a pasted key calls the repository; on success the key + expiry are
 * stored locally and the gate is marked as verified.
 */
class AccessGateViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: AccessKeyRepository = RepoRegistry.accessKeyRepository

    private val prefs = AccessPrefs.getInstance(application)

    private val _state = MutableStateFlow(AccessGateState())
    val state = _state.asStateFlow()

    /** Parse the ISO-8601 expiry; default to 24h from now if absent or unparseable. */
    private fun parseExpiryMillis(iso: String?): Long {
        // Fallback is now plus 86,400,000 ms; an unparseable string falls back the same way.
        if (iso.isNullOrBlank()) return System.currentTimeMillis() + 24L * 60 * 60 * 1000
        return runCatching { Instant.parse(iso).toEpochMilli() }
            .getOrElse { System.currentTimeMillis() + 24L * 60 * 60 * 1000 }
    }

    /** Step 1: request a new key and expose its URL and key. */
    fun generateKey() {
        // Repeat taps are ignored; the flag is set before the coroutine launches, so a second call
        // sees it at once.
        if (_state.value.generating) return
        _state.value = _state.value.copy(generating = true, error = null)
        viewModelScope.launch {
            try {
                val gen = repository.generateKey()
                _state.value = _state.value.copy(
                    generating = false,
                    pendingKeyUrl = gen.url,
                    pendingKey = gen.key,
                )
            } catch (e: Throwable) {
                // Clearing the flag on failure lets the user retry.
                _state.value = _state.value.copy(generating = false,
                    error = e.message ?: "Could not generate key")
            }
        }
    }

    fun setPasted(value: String) { _state.value = _state.value.copy(pasted = value, error = null) }

    /** Step 2: verify the pasted key. On success it's stored and the gate is marked verified. */
    fun verifyKey() {
        // Whitespace around a pasted key is dropped before the empty check.
        val key = _state.value.pasted.trim()
        if (key.isEmpty()) { _state.value = _state.value.copy(error = "Paste the key first."); return }
        // Checked after the empty test, so an empty paste still reports an error while a
        // verification is running.
        if (_state.value.verifying) return
        _state.value = _state.value.copy(verifying = true, error = null)
        viewModelScope.launch {
            try {
                val resp = repository.verifyKey(key)
                // Convert the ISO expiry to epoch millis (24h fallback).
                val expiryMillis = parseExpiryMillis(resp.expiresAt)
                // Stores the key returned by the repository, not the pasted text, with the parsed
                // expiry.
                prefs.saveAccessKey(resp.key, expiryMillis)
                _state.value = _state.value.copy(verifying = false, verified = true)
            } catch (e: Throwable) {
                _state.value = _state.value.copy(verifying = false,
                    error = e.message ?: "Could not verify key")
            }
        }
    }
}
