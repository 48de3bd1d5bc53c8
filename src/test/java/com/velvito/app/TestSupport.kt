/*
 * Helpers shared by the Robolectric tests. startStubServer brings up ApiStubServer once per class
 * loader and points RepoRegistry at it when the port differs. HeldAnswers delays chosen batch
 * requests by taking over one route of that server. The rest wait for, list or capture what is on
 * screen.
 */
package com.velvito.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.velvito.stub.ApiStubServer
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import repository.RepoRegistry

/**
 * 0 until the first start in this class loader; after that, the port every later call reuses.
 */
private var stubPort = 0

/**
 * Starts (once) the stand-in API server on the port of the app's own base URL setting. When that port is held
 * (by another build, or by the server of another Robolectric sandbox, which loads its own copy of these classes),
 * the server takes a free one and the app is pointed at it.
 */
fun startStubServer(): ApiStubServer {
    // Uri gives -1 when the base URL names no port. start(-1) then throws
    // IllegalArgumentException, which runCatching also catches, so a free port is taken.
    val configured = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).port
    if (stubPort == 0) {
        stubPort = runCatching { ApiStubServer.start(configured).port() }.getOrElse { ApiStubServer.start(0).port() }
    }
    if (stubPort != configured) RepoRegistry.baseUrl = "http://127.0.0.1:$stubPort/api/"
    return ApiStubServer.start(stubPort)
}

/**
 * A slow network for some requests: the stand-in server holds its answers to batch requests whose query string
 * contains [marker] until [release]. [close] gives the server its own handling back.
 */
class HeldAnswers(private val stub: ApiStubServer, private val marker: String) : AutoCloseable {
    /**
     * Reads ApiStubServer's private server field and handleApi method by name, so renaming either
     * breaks this class.
     */
    private val http = ApiStubServer::class.java.getDeclaredField("server").apply { isAccessible = true }.get(stub) as HttpServer
    private val api = ApiStubServer::class.java.getDeclaredMethod("handleApi", HttpExchange::class.java).apply { isAccessible = true }
    private val held = CountDownLatch(1)
    private val answered = CountDownLatch(1)

    init {
        // HttpServer routes to the longest matching context, so /api/batches takes these requests
        // from /api/. A second HeldAnswers on one server fails here until the first is closed.
        http.createContext("/api/batches") { ex ->
            if (marker in ex.requestURI.rawQuery.orEmpty()) {
                // Waits at most 10 s. Held requests occupy the server's four worker threads, so
                // holding more than that stalls every other request.
                held.await(10, TimeUnit.SECONDS)
                try { api.invoke(stub, ex) } finally { answered.countDown() }
            } else {
                api.invoke(stub, ex)
            }
        }
    }

    /** Lets the held answers go, and waits until the first has been written. */
    fun release() { held.countDown(); answered.await(10, TimeUnit.SECONDS) }

    /**
     * Opens the latch first so no request stays held once the route falls back to /api/.
     */
    override fun close() { held.countDown(); http.removeContext("/api/batches") }
}

/** Waits until [text] is on screen. */
fun AndroidComposeTestRule<*, *>.awaitText(text: String, substring: Boolean = false, timeoutMs: Long = 10_000) {
    waitUntil(timeoutMs) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }
}

/** Every text on screen, in tree order. */
fun AndroidComposeTestRule<*, *>.screenTexts(): List<String> =
    onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes().flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
    }

/** Draws the activity's window into a PNG file. */
fun ComponentActivity.writeScreenshot(file: File) {
    val root = window.decorView
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    file.parentFile?.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
