/*
 * Which picker sheet is open, if any; None means no sheet is shown.
 */
package com.velvito.app.ui.screens.player

internal enum class Sheet { None, Quality, Speed }
