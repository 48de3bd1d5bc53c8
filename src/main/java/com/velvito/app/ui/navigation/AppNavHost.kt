/*
 * Declares the app's routes and connects each one to its screen under a dark Material theme built
 * from AppColors. The route helpers encode every value with Uri.encode, so titles, ids and URLs
 * that contain slashes, spaces, ? or & keep their place in the pattern and come back decoded as
 * arguments. Screens receive only callbacks. Navigation, back-stack handling and analytics calls
 * all live in the lambdas here.
 */
package com.velvito.app.ui.navigation

import android.net.Uri
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.velvito.app.data.analytics.Analytics
import com.velvito.app.ui.screens.batch.BatchDetailScreen
import com.velvito.app.ui.screens.batches.BatchesScreen
import com.velvito.app.ui.screens.folder.FolderScreen
import com.velvito.app.ui.screens.gate.AccessGateScreen
import com.velvito.app.ui.screens.player.PlayerScreen
import theme.AppColors

object Routes {
    const val GATE = "gate"
    const val BATCHES = "batches"
    /**
     * batchId is a required path segment. title is a query argument and is optional through
     * optionalText.
     */
    const val BATCH = "batch/{batchId}?title={title}"
    const val FOLDER = "folder/{batchId}?path={path}&title={title}"
    const val PLAYER = "player?title={title}&url={url}"

    /**
     * For id "a/b" and title "Maths & Sci", this gives batch/a%2Fb?title=Maths%20%26%20Sci.
     */
    fun batch(id: String, title: String) = "batch/${Uri.encode(id)}?title=${Uri.encode(title)}"
    fun folder(batchId: String, path: String, title: String) =
        "folder/${Uri.encode(batchId)}?path=${Uri.encode(path)}&title=${Uri.encode(title)}"
    fun player(title: String, url: String) = "player?title=${Uri.encode(title)}&url=${Uri.encode(url)}"
}

/**
 * Each argument is a string that defaults to empty, so a missing query value reads as an empty
 * string instead of null.
 */
private val optionalText = listOf("title", "path", "url").map { name ->
    navArgument(name) { type = NavType.StringType; defaultValue = "" }
}

/** The app's screens: the access gate, the Batches home, a batch, a folder (by path) and the player. */
@Composable
fun AppNavHost(startDestination: String) {
    val colors = darkColorScheme(
        primary = AppColors.Primary,
        background = AppColors.Background,
        surface = AppColors.Surface,
        onSurface = AppColors.TextPrimary,
        onSurfaceVariant = AppColors.TextSecondary,
        error = AppColors.Error,
    )
    MaterialTheme(colorScheme = colors) {
        // Remembered, so the controller survives recomposition. Every callback below navigates
        // through this one controller.
        val nav = rememberNavController()
        NavHost(nav, startDestination = startDestination) {
            composable(Routes.GATE) {
                // popUpTo with inclusive removes the gate itself, so Back from Batches leaves the
                // app instead of returning to the gate.
                AccessGateScreen(onVerified = {
                    nav.navigate(Routes.BATCHES) { popUpTo(Routes.GATE) { inclusive = true } }
                })
            }
            composable(Routes.BATCHES) {
                // Opening a batch pushes a new entry, so Back returns to Batches.
                BatchesScreen(onOpenBatch = { nav.navigate(Routes.batch(it.batchId, it.title)) })
            }
            composable(Routes.BATCH, arguments = optionalText) { entry ->
                val batchId = entry.arguments?.getString("batchId").orEmpty()
                BatchDetailScreen(
                    batchId = batchId,
                    batchTitle = entry.arguments?.getString("title").orEmpty(),
                    onBack = { nav.popBackStack() },
                    onOpenSubject = { subject ->
                        Analytics.subjectOpened(batchId, subject.id, subject.title)
                        nav.navigate(Routes.folder(batchId, subject.id, subject.title))
                    },
                )
            }
            composable(Routes.FOLDER, arguments = optionalText) { entry ->
                val batchId = entry.arguments?.getString("batchId").orEmpty()
                // path is the chain of folder ids from the subject down, and each sub-folder
                // appends "/id". For example, subject "phy" then folder "ch1" gives "phy/ch1",
                // which is sent as phy%2Fch1.
                val path = entry.arguments?.getString("path").orEmpty()
                FolderScreen(
                    batchId = batchId,
                    path = path,
                    titleHint = entry.arguments?.getString("title").orEmpty(),
                    onBack = { nav.popBackStack() },
                    onOpenSubFolder = { sub ->
                        Analytics.chapterOpened(batchId, sub.id, sub.title)
                        nav.navigate(Routes.folder(batchId, "$path/${sub.id}", sub.title))
                    },
                    onOpenLecture = { title, url -> nav.navigate(Routes.player(title, url)) },
                )
            }
            // The lecture URL travels encoded inside the route, so the player needs no other
            // lookup to find it.
            composable(Routes.PLAYER, arguments = optionalText) { entry ->
                PlayerScreen(
                    title = entry.arguments?.getString("title").orEmpty(),
                    url = entry.arguments?.getString("url").orEmpty(),
                    onBack = { nav.popBackStack() },
                )
            }
        }
    }
}
