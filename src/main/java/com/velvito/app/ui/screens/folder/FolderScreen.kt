/*
 * Renders one folder of a batch: a top bar showing titleHint, then a loading, error or content
 * view driven by the ViewModel's folder state. On success, FolderBody lists sub-folders first,
 * then lectures and PDFs, either as two tabs when both kinds exist or as consecutive sections with
 * headers. Taps leave through callbacks. Sub-folders go to onOpenSubFolder, YouTube lectures open
 * in an external app, other lectures go to onOpenLecture, and PDFs are handed to a viewer intent.
 * Private helpers build card metadata from folder counts and from lecture start dates parsed out
 * of ISO strings.
 */
package com.velvito.app.ui.screens.folder

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest

import com.velvito.app.data.analytics.Analytics
import com.velvito.app.data.dto.FolderDetailDto
import com.velvito.app.data.dto.FolderSummaryDto
import com.velvito.app.data.dto.LectureDto
import com.velvito.app.data.dto.PdfDto
import com.velvito.app.ui.components.BrandTopBar
import com.velvito.app.ui.components.ContentKind
import com.velvito.app.ui.components.ContentRow
import com.velvito.app.ui.components.EmptyState
import com.velvito.app.ui.components.ErrorState
import com.velvito.app.ui.components.LoadingState

import state.UiState
import util.initialsOf

import theme.CDSColors
import theme.colorOf

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Parses UTC timestamps that carry exactly three millisecond digits and a literal trailing Z. The
 * quoted 'T' and 'Z' are literals, so the zone comes only from the UTC setting below, not from the
 * string.
 */
private val ISO_PARSER = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH).apply {
    timeZone = TimeZone.getTimeZone("UTC")
}
/**
 * Second attempt for timestamps with no fractional seconds. formatStartDate uses it only after the
 * millisecond pattern has failed.
 */
private val ISO_PARSER_ALT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).apply {
    timeZone = TimeZone.getTimeZone("UTC")
}
/**
 * Output format is day, short English month name, then four-digit year. No time zone is set, so
 * the parsed instant is shown in the JVM default zone.
 */
private val OUT_FMT = SimpleDateFormat("d MMM yyyy", Locale.ENGLISH)

/**
 * The default vm comes from viewModel(), which reuses an existing instance from the current
 * ViewModelStoreOwner; FolderVmFactory is consulted only when none exists yet. The Error state's
 * retry button calls vm.load directly.
 */
@Composable
fun FolderScreen(
    batchId: String,
    path: String,
    titleHint: String,
    onBack: () -> Unit,
    /** Called when the user taps a child folder. */
    onOpenSubFolder: (FolderSummaryDto) -> Unit,
    /** Called with title and URL for lectures that are not YouTube links. */
    onOpenLecture: (title: String, url: String) -> Unit,
    /** Defaults to a ViewModel built for [batchId] and [path]. */
    vm: FolderViewModel = viewModel(
        factory = FolderVmFactory(batchId, path),
    ),
) {
    // Collects the folder flow only while the lifecycle is at least STARTED, so updates stop while
    // the screen is in the background.
    val state by vm.folder.collectAsStateWithLifecycle()
    // Captured here because openExternal and openPdf need a Context to start activities and show
    // toasts.
    val ctx = LocalContext.current

    Column(Modifier.fillMaxSize().background(CDSColors.bg)) {
        BrandTopBar(titleHint, onBack = onBack)
        Spacer(Modifier.height(8.dp))
        // weight(1f) makes the state area take all height left under the top bar and spacer.
        Box(Modifier.fillMaxWidth().weight(1f)) {
            // Any UiState other than Loading, Error and Success leaves this area blank.
            when (val s = state) {
                UiState.Loading -> LoadingState(Modifier.fillMaxSize())
                is UiState.Error -> ErrorState(message = s.message, onRetry = vm::load, modifier = Modifier.fillMaxSize())
                is UiState.Success -> FolderBody(
                    dto = s.data,
                    onOpenSubFolder = onOpenSubFolder,
                    onPlay = { lec ->
                        // YouTube links open in an external app; everything
                        // else is handed to the caller.
                        if (isYouTubeUrl(lec.url)) {
                            // Sends the lecture id and title so openExternal can log the play
                            // before launching the link.
                            openExternal(ctx, lec.url, lec.id, lec.title)
                        } else {
                            onOpenLecture(lec.title, lec.url)
                        }
                    },
                    onOpenPdf = { pdf -> openPdf(ctx, pdf) },
                )
                else -> Unit
            }
        }
    }
}

@Composable
private fun FolderBody(
    dto: FolderDetailDto,
    onOpenSubFolder: (FolderSummaryDto) -> Unit,
    onPlay: (LectureDto) -> Unit,
    onOpenPdf: (PdfDto) -> Unit,
) {
    // If all three lists are empty, a single empty-state message replaces the list.
    val hasFolders = dto.folders.isNotEmpty()
    val hasLectures = dto.lectures.isNotEmpty()
    val hasPdfs = dto.pdfs.isNotEmpty()
    if (!hasFolders && !hasLectures && !hasPdfs) {
        EmptyState("Nothing in this folder yet", modifier = Modifier.fillMaxSize())
        return
    }

    // Tabs appear only when a folder has both lectures and PDFs; sub-folders stay above the tabs
    // either way. For example, 3 folders, 4 lectures and no PDFs gives no tabs: the folders come
    // first, then a "Videos" header showing 4, then the lectures.
    val showTabs = hasLectures && hasPdfs
    // Tab 0 is Videos and 1 is PDFs. Keying remember on dto.id resets the selection to Videos when
    // a different folder's data arrives. Plain remember does not survive configuration changes.
    var tab by remember(dto.id) { mutableStateOf(0) }

    // Bottom padding: safe-drawing bottom inset plus 88dp.
    val bottomInset = WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom)
        .asPaddingValues().calculateBottomPadding()

    // The bottom padding is the safe-drawing bottom inset plus 88dp, so the last card can scroll
    // above the system bars with that extra margin.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = bottomInset + 88.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Sub-folders section
        if (hasFolders) {
            // Keys share one space in the LazyColumn with lecture ids, PDF ids and the fixed
            // string keys. Compose throws on a duplicate key, so ids must not collide across these
            // lists.
            items(dto.folders, key = { it.id }) { sub ->
                FolderCard(sub, onClick = { onOpenSubFolder(sub) })
            }
        }
        // Tab strip when mixing videos + pdfs
        if (showTabs) {
            item(key = "tabs") {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Segmented control switching between videos and PDFs.
                    val shape = RoundedCornerShape(50)
                    Row(
                        modifier = Modifier.background(CDSColors.bg, shape).padding(4.dp),
                    ) {
                        // The forEachIndexed index doubles as the tab number that the branch below
                        // reads.
                        listOf("Videos", "PDFs").forEachIndexed { i, label ->
                            Box(Modifier.weight(1f).height(34.dp)
                                .clip(shape)
                                .background(if (i == tab) CDSColors.labelPrimary.copy(alpha = 0.18f) else Color.Transparent)
                                .clickable { tab = i },
                            contentAlignment = Alignment.Center) {
                                Text(label, color = if (i == tab) CDSColors.labelPrimary else CDSColors.labelTertiary,
                                    fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                            }
                        }
                    }
                }
            }
            // Only the selected list is emitted, so switching tabs swaps the items below the strip
            // and leaves the folders in place.
            if (tab == 0) {
                items(dto.lectures, key = { it.id }) { lec ->
                    LessonCard(lec, onPlay)
                }
            } else {
                items(dto.pdfs, key = { it.id }) { pdf ->
                    PdfCard(pdf, onOpen = { onOpenPdf(pdf) })
                }
            }
        } else {
            // Single-section case — render contiguously.
            if (hasLectures) {
                // The count shown next to each header is the full list size, since nothing here is
                // filtered.
                item(key = "header-videos") { SectionHeader("Videos", dto.lectures.size) }
                items(dto.lectures, key = { it.id }) { lec ->
                    LessonCard(lec, onPlay)
                }
            }
            if (hasPdfs) {
                item(key = "header-pdfs") { SectionHeader("Study Material", dto.pdfs.size) }
                items(dto.pdfs, key = { it.id }) { pdf ->
                    PdfCard(pdf, onOpen = { onOpenPdf(pdf) })
                }
            }
        }
    }
}

// ── Rows and headers ────────────────────────────────────────────────

@Composable
internal fun SectionHeader(label: String, count: Int) {
    // The label takes weight(1f), which pushes the count to the right edge.
    Row(Modifier.fillMaxWidth().padding(start = 4.dp, top = 12.dp, end = 4.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f),
            color = CDSColors.labelPrimary, fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium)
        Text(count.toString(),
            color = CDSColors.labelTertiary, fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
private fun FolderCard(dto: FolderSummaryDto, onClick: () -> Unit) {
    // Folder rows are drawn by the shared ContentRow; this wrapper only supplies the counts
    // subtitle and the Folder kind.
    ContentRow(
        title = dto.title,
        subtitle = folderSubtitle(dto),
        kind = ContentKind.Folder,
        onClick = onClick,
        thumbnailUrl = dto.thumbnail,
    )
}

@Composable
internal fun LessonCard(dto: LectureDto, onPlay: (LectureDto) -> Unit) {
    // The tint is derived from the title alone, so the same title always gets the same placeholder
    // color.
    val tint = colorOf(dto.title)
    val shape = RoundedCornerShape(12.dp)
    Row(
        modifier = Modifier.fillMaxWidth()
            .clip(shape)
            .background(CDSColors.card)
            .border(1.dp, CDSColors.cardBorder, shape)
            .clickable { onPlay(dto) }
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fixed 110dp-wide 16:9 thumbnail box. The play badge is drawn over whichever content
        // fills it.
        Box(Modifier.width(110.dp).aspectRatio(16f / 9f)
            .clip(RoundedCornerShape(8.dp))
            .background(tint.copy(alpha = 0.18f)),
        ) {
            // A null or blank thumbnail skips the image request entirely. Otherwise initials show
            // while the image loads and again if loading fails.
            if (!dto.thumbnail.isNullOrBlank()) {
                val ctx = LocalContext.current
                SubcomposeAsyncImage(
                    model = ImageRequest.Builder(ctx).data(dto.thumbnail).crossfade(true).build(),
                    contentDescription = dto.title,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                    loading = { InitialsFallback(dto.title, tint, small = true) },
                    error = { InitialsFallback(dto.title, tint, small = true) },
                )
            } else InitialsFallback(dto.title, tint, small = true)
            // Play badge in the bottom-left corner.
            Box(
                Modifier.align(Alignment.BottomStart)
                    .padding(4.dp)
                    .size(22.dp)
                    .clip(RoundedCornerShape(50))
                    .background(Color.Black.copy(alpha = 0.55f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Filled.PlayArrow, "Play", Modifier.size(14.dp), tint = Color.White)
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(dto.title, color = CDSColors.labelPrimary,
                fontWeight = FontWeight.SemiBold, maxLines = 2,
                style = MaterialTheme.typography.bodyMedium)
            // Builds the metadata line from up to two parts: the formatted start date and the
            // trimmed teacher name. Empty parts are dropped, so a lecture with neither gets no
            // second line at all.
            val parts = buildList {
                val date = formatStartDate(dto.startDate)
                if (date.isNotEmpty()) add(date)
                val teacher = dto.teacher?.trim().orEmpty()
                if (teacher.isNotEmpty()) add(teacher)
            }
            if (parts.isNotEmpty()) {
                Text(parts.joinToString(" · "), color = CDSColors.labelTertiary,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

/**
 * Unlike LessonCard, only the Open button is clickable, not the whole row.
 */
@Composable
internal fun PdfCard(dto: PdfDto, onOpen: () -> Unit) {
    val shape = RoundedCornerShape(14.dp)
    Row(
        modifier = Modifier.fillMaxWidth()
            .clip(shape)
            .background(CDSColors.card)
            .border(1.dp, CDSColors.cardBorder, shape)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(44.dp).clip(RoundedCornerShape(12.dp))
            .background(CDSColors.pdfAccent.copy(alpha = 0.16f)),
            contentAlignment = Alignment.Center) {
            Icon(Icons.Filled.PictureAsPdf, contentDescription = null,
                modifier = Modifier.size(22.dp), tint = CDSColors.pdfAccent)
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(dto.title, color = CDSColors.labelPrimary,
                fontWeight = FontWeight.SemiBold, maxLines = 2,
                style = MaterialTheme.typography.titleSmall)
            Text("PDF", color = CDSColors.labelTertiary,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall)
        }
        OpenButton(onOpen)
    }
}

@Composable
private fun OpenButton(onClick: () -> Unit) {
    // RoundedCornerShape(50) is 50 percent corners, which gives a pill shape at any size.
    val shape = RoundedCornerShape(50)
    Row(
        modifier = Modifier
            .clip(shape)
            .background(CDSColors.accent)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.OpenInNew, null, Modifier.size(18.dp), tint = Color.Black)
        Spacer(Modifier.width(6.dp))
        Text("Open", color = Color.Black, fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge)
    }
}

/**
 * Every call in this file passes small = true, so the 18sp size is the one used here.
 */
@Composable
private fun InitialsFallback(title: String, tint: Color, small: Boolean = false) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(initialsOf(title), color = tint,
            fontSize = (if (small) 18 else 42).sp, fontWeight = FontWeight.Bold)
    }
}

// ── Subtitle / folder metadata builder ──────────────────────────────

private fun folderSubtitle(s: FolderSummaryDto): String {
    // Includes only the nonzero counts, joined by a middle dot. For example, folderCount 2,
    // lectureCount 0 and pdfCount 5 gives "2 Folders · 5 PDFs".
    val parts = buildList {
        if (s.folderCount > 0) add("${s.folderCount} Folders")
        if (s.lectureCount > 0) add("${s.lectureCount} Lectures")
        if (s.pdfCount > 0) add("${s.pdfCount} PDFs")
    }.joinToString(" · ")
    // When all counts are zero, the joined string is empty and the subtitle becomes "Open".
    return parts.ifBlank { "Open" }
}

// ── Helpers ────────────────────────────────────────────────────────

private fun isYouTubeUrl(url: String): Boolean {
    val l = url.lowercase()
    return l.contains("youtube.com") || l.contains("youtu.be")
}

private fun formatDuration(seconds: String?): String {
    val sec = seconds?.toLongOrNull() ?: return ""
    if (sec <= 0L) return ""
    val m = sec / 60L
    val s = sec % 60L
    if (m >= 60L) return "${m / 60L}h ${m % 60L}m"
    return "${m}m ${s.toString().padStart(2, '0')}s"
}

private fun formatStartDate(iso: String?): String {
    // Null, empty or whitespace-only input returns an empty string before any parsing, which
    // LessonCard then drops.
    val clean = iso?.trim().orEmpty()
    if (clean.isEmpty()) return ""
    // Tries the millisecond pattern first. Its failure, including the !! on a null parse result,
    // falls through to the pattern without milliseconds. If both fail, the result is an empty
    // string instead of an exception.
    return try {
        OUT_FMT.format(ISO_PARSER.parse(clean)!!)
    } catch (e: Throwable) {
        try {
            OUT_FMT.format(ISO_PARSER_ALT.parse(clean)!!)
        } catch (e2: Throwable) {
            ""
        }
    }
}

private fun openExternal(ctx: Context, url: String, lectureId: String, title: String) {
    val clean = url.trim()
    // A blank URL shows a toast and returns before analytics, so nothing is logged for it.
    if (clean.isEmpty()) {
        Toast.makeText(ctx, "No video URL", Toast.LENGTH_SHORT).show(); return
    }
    // The play is logged before the launch attempt, so it is recorded even when no app can handle
    // the link.
    Analytics.lecturePlayed(lectureId, title)
    try {
        // A generic VIEW intent with no MIME type; the system resolves the handler from the URI
        // itself.
        ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(clean)))
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(ctx, "No app can open this link", Toast.LENGTH_SHORT).show()
    }
}

/**
 * As in openExternal, a blank URL returns early with a toast, and analytics is recorded before any
 * launch attempt.
 */
private fun openPdf(ctx: Context, pdf: PdfDto) {
    val clean = pdf.url.trim()
    if (clean.isEmpty()) {
        Toast.makeText(ctx, "No PDF URL", Toast.LENGTH_SHORT).show(); return
    }
    Analytics.pdfDownloaded(pdf.id, pdf.title)
    val uri = Uri.parse(clean)
    // Declares the MIME type as application/pdf so the chooser lists PDF viewers, and grants read
    // access in case the URI is one the receiving app needs permission to read.
    val intent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, "application/pdf")
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    try {
        // Goes through a chooser titled "Open PDF with" instead of launching a default handler
        // directly.
        ctx.startActivity(Intent.createChooser(intent, "Open PDF with"))
    } catch (e: ActivityNotFoundException) {
        // Fallback if the chooser cannot start: a plain VIEW intent with no MIME type and no grant
        // flag. Only if that also fails does the user see a toast.
        try { ctx.startActivity(Intent(Intent.ACTION_VIEW, uri)) }
        catch (e2: ActivityNotFoundException) {
            Toast.makeText(ctx, "No app can open this PDF", Toast.LENGTH_SHORT).show()
        }
    }
}
