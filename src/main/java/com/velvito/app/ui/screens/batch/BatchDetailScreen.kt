/*
 * Shows one batch's subject folders from BatchDetailViewModel, turning its subjects flow into a
 * loading, error, empty or list view. The view model is built through BatchDetailVmFactory with
 * the batch id. viewModel() scopes it to the current navigation entry, so returning to the same
 * entry reuses it, while a new entry builds a fresh one. Retry calls load on that view model. Each
 * row hands its subject to onOpenSubject, which chooses where to go. folderSubtitle turns a
 * subject's counts into the row's second line.
 */
package com.velvito.app.ui.screens.batch

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.velvito.app.data.dto.FolderSummaryDto
import com.velvito.app.ui.components.BrandTopBar
import com.velvito.app.ui.components.ContentKind
import com.velvito.app.ui.components.ContentRow
import com.velvito.app.ui.components.EmptyState
import com.velvito.app.ui.components.ErrorState
import com.velvito.app.ui.components.LoadingState
import state.UiState
import theme.AppBackground

/**
 * Lists a batch's top-level subject folders; tapping a subject opens it.
 */
@Composable
fun BatchDetailScreen(
    batchId: String,
    batchTitle: String,
    onBack: () -> Unit,
    onOpenSubject: (FolderSummaryDto) -> Unit,
    viewModel: BatchDetailViewModel = viewModel(
        factory = BatchDetailVmFactory(batchId),
    ),
) {
    // Collection pauses while the screen's lifecycle is below STARTED.
    val state by viewModel.subjects.collectAsStateWithLifecycle()
    // Bottom system inset, added to the list's bottom padding.
    val bottomInset = WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom).asPaddingValues().calculateBottomPadding()

    Column(
        Modifier.fillMaxSize().background(AppBackground),
    ) {
        // The subtitle is fixed. The title comes from the route, so it is empty when the route
        // carried none.
        BrandTopBar(title = batchTitle, subtitle = "Subjects", onBack = onBack)
        Spacer(Modifier.height(4.dp))

        // Binding state to s allows smart casts, because a delegated property cannot be
        // smart-cast. Any UiState other than the three handled here shows nothing below the top
        // bar.
        when (val s = state) {
            // weight(1f) makes each state fill the height left below the top bar.
            UiState.Loading -> LoadingState(Modifier.weight(1f))
            is UiState.Error ->
                ErrorState(message = s.message, onRetry = viewModel::load, modifier = Modifier.weight(1f))
            is UiState.Success -> {
                // A successful but empty result shows a message instead of a blank list.
                if (s.data.isEmpty()) {
                    EmptyState(message = "No subjects yet", modifier = Modifier.weight(1f))
                } else {
                    // The bottom padding is the system inset plus 88 dp, so the last row can
                    // scroll clear of the bottom system bar.
                    LazyColumn(
                        modifier = Modifier.weight(1f).fillMaxSize(),
                        contentPadding = PaddingValues(
                            start = 16.dp, top = 8.dp, end = 16.dp, bottom = bottomInset + 88.dp,
                        ),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        // Keys come from subject ids, so rows keep their state when the list
                        // changes order. Compose throws if two subjects share an id.
                        items(s.data, key = { it.id }) { subject ->
                            ContentRow(
                                title = subject.title,
                                subtitle = folderSubtitle(subject),
                                kind = ContentKind.Folder,
                                onClick = { onOpenSubject(subject) },
                                thumbnailUrl = subject.thumbnail,
                            )
                        }
                    }
                }
            }
            else -> {}
        }
    }
}

/** Builds the "n Folders · n Lectures · n PDFs" line, or "Open" when all counts are zero. */
private fun folderSubtitle(s: FolderSummaryDto): String {
    // Only counts above zero are listed, so zero or negative counts are left out.
    val parts = buildList {
        // Parts are added in a fixed order, folders, then lectures, then PDFs, and that is the
        // order they appear in the line.
        if (s.folderCount > 0) add("${s.folderCount} Folders")
        if (s.lectureCount > 0) add("${s.lectureCount} Lectures")
        if (s.pdfCount > 0) add("${s.pdfCount} PDFs")
    }
    // With no positive counts the joined string is empty, so "Open" is shown. For example, folders
    // 2, lectures 0 and PDFs 5 give "2 Folders · 5 PDFs".
    return parts.joinToString(" · ").ifBlank { "Open" }
}
